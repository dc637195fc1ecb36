/*
 * Shows one coupon's details and lets the member redeem it by showing a barcode. reviewView is
 * attached in setupScreen and drives the screen through the ComplaintView callbacks. showComplaint
 * fills in the details, and showComplaintDetail opens the coupon barcode dialog and polls its
 * status each second. showComplaintStatus closes that dialog once the coupon is reported used.
 * selectedCoupon, countdownTimer and barcodeDialog are shared by these callbacks and the dialog
 * buttons. finish returns RESULT_OK when a reload showed a different remaining quantity.
 */
package com.valviza.app.module.member.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.ProfileViewModel;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.local.ui.view.BaseQuantityEditView;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.ClickGuard;
import com.valviza.app.views.ComplaintView;
import com.valviza.app.views.ReviewListView;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.afollestad.materialdialogs.MaterialDialog;

@EActivity
public class MemberCouponActivity extends BaseActivity implements ComplaintView {
    @ViewById
    ImageView couponImage;
    @ViewById
    TextView nameView, subtitleView, validDateView, remainingView, descriptionView, termsView;
    @ViewById
    TextView submitButton;
    @ViewById
    ProgressBar progressBar;
    @Bean
    ReviewListView reviewView;
    @SystemService
    WindowManager windowManager;

    /**
     * Inset from the launching intent, subtracted on both sides when showComplaint sizes the
     * coupon image.
     */
    @InstanceState
    @Extra
    int padding;

    /**
     * While true, showComplaint hides the use button; the value is restored with instance state.
     */
    @InstanceState
    Boolean submitting = false;

    /* Track the last-seen quantity to detect changes triggered by a reload */
    private int lastQuantity = -1;
    /**
     * Set once any reload shows a quantity different from the one before; finish reads it to
     * decide on RESULT_OK.
     */
    private boolean quantityChanged = false;

    private Coupon2 selectedCoupon;

    private Timer countdownTimer;
    /**
     * Counts the ticks of the barcode polling timer; showComplaintDetail resets it for each
     * dialog.
     */
    private long elapsedSeconds = 0;
    /**
     * Passed to showReviewRating from onResume and after a USED status.
     */
    @Extra
    int rating;

    private MaterialDialog barcodeDialog = null;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_coupons_title);
    }

    @Override
    public void showComplaint(Coupon2 coupon) {
        /* compare with previous count */
        progressBar.setVisibility(View.GONE);
        // -1 marks the first load, which only records the quantity. Example: a first load with 3
        // left followed by a reload with 2 sets quantityChanged, while 3 followed by 3 does not.
        if (lastQuantity != -1) {
            int oldQuantity = lastQuantity;
            if (oldQuantity != coupon.getQuantity()) {
                quantityChanged = true;
            }
        }
        lastQuantity = coupon.getQuantity();
        selectedCoupon = coupon;
        if (submitting) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        int[] size = UiHelper.getScreenSize(windowManager);
        ViewGroup.LayoutParams params = couponImage.getLayoutParams();
        // The height is the first UiHelper.getScreenSize value minus padding on both sides and 20
        // more. With 1080 and padding 16 that is 1080 - 32 - 20 = 1028.
        params.height = size[0] - padding * 2 - 20;
        Glide.with(this)
                .load(coupon.getImages())
                .fitCenter()
                .dontTransform()
                .into(couponImage);

        nameView.setText(coupon.getName());
        String subtitle = coupon.getSubtitle();
        if (AppUtils.isNotEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        validDateView.setText(coupon.getValidDate());
        remainingView.setText(getString(R.string.member_couponDetails_remaining, coupon.getQuantity()));
        if (AppUtils.isNotEmpty(coupon.getDescription())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(coupon.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        termsView.setText(coupon.getTerms());
    }

    @Override
    public void showComplaintDetail(Coupon2 coupon) {
        // reset seconds then start ticking every second
        elapsedSeconds = 0;
        // Polls reviewView.showReviews with the coupon number every second after a one-second
        // delay. Each run with elapsedSeconds at 120 or less polls and counts up, so 121 polls
        // happen (0 through 120). The next run sees 121, stops the timer and closes the dialog,
        // about 122 seconds after opening.
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (elapsedSeconds > 120) {
                    countdownTimer.cancel();
                    countdownTimer.purge();
                    countdownTimer = null;
                    if (barcodeDialog != null) {
                        barcodeDialog.dismiss();
                        barcodeDialog = null;
                    }
                } else {
                    reviewView.showReviews(coupon.getCouponNo());
                    elapsedSeconds++;
                }

            }
        }, 1000, 1000);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.activity_member_coupon_barcode, null);
        ImageView barcodeImage = view.findViewById(R.id.barcode);
        TextView couponNumberView = view.findViewById(R.id.coupon_number);

        Bitmap barcode = generateBarcode(coupon.getCouponNo());
        barcodeImage.setImageBitmap(barcode);
        couponNumberView.setText(coupon.getCouponNo());

        // The OK button below lowers it again.
        setHighBrightness(true);

        dismissDialog();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(view, false);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.outOfService_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                // Stopping the timer here ends polling once the member confirms.
                countdownTimer.cancel();
                countdownTimer.purge();
                countdownTimer = null;
                setHighBrightness(false);
                reviewView.showReviewRating(coupon.getId());
            }
        });
        // Not cancelable, so the dialog closes through OK, the timeout, a USED status or onDestroy
        // rather than a back press or an outside tap.
        builder.cancelable(false);
        // Kept so the timer task, showComplaintStatus and onDestroy can close it.
        barcodeDialog = builder.show();
    }

    @AfterViews
    protected void setupScreen() {
        setupToolbar();

        reviewView.attachView(this);

        ClickGuard.isAllowed();
    }

    @Override
    public void handleApiError(String code, String message) {
        dismissDialog();
        ErrorLogger.logException(this, new Exception(String.format(Locale.getDefault(), "code=[%s] message=[%s]", code, message)));
        // A code must split on '-' into exactly two parts, like "500-002", to reach the base
        // handling. Null or any other shape shows the generic "500-001" message.
        String[] seg = code == null ? new String[0] : code.split("-");
        if (seg.length != 2) {
            showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
        } else {
            super.handleApiError(code, message);
        }
    }

    @Click
    void onUseClicked() {
        // There is nothing to use until showComplaint has delivered a coupon.
        if (selectedCoupon == null) {
            return;
        }

        if (submitting) {
            return;
        }

        /* Mitigate double-click */
        if (!ClickGuard.isAllowed()) {
            Toast.makeText(getApplicationContext(), getString(R.string.common_submit_title), Toast.LENGTH_SHORT).show();
            ErrorLogger.logDebug("DEBUG", "Double clicked ,skip");
            return;
        }

        /* 2nd popup check qty*/
        useCoupon();

    }

    @SuppressLint("InflateParams")
    private void useCoupon() {
        // With none left, nothing happens. When more than one remains and the coupon allows a
        // multiple above 1, the member picks a quantity in a dialog; otherwise exactly one is
        // submitted.
        if (selectedCoupon.getQuantity() <= 0) {
            return;
        }

        Integer multiple = selectedCoupon.getMultiple();
        if (selectedCoupon.getQuantity() > 1 && multiple != null
                && multiple > 1) {

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.dialog_coupon_qty, null);
            final BaseQuantityEditView quantityEditView = view.findViewById(R.id.qty);

            if (selectedCoupon.getQty() == 0) {
                /* If no quantity is set yet, default to 1 */
                quantityEditView.setQuantity(1);
            } else {
                quantityEditView.setQuantity(selectedCoupon.getQty());
            }

            // The picker's cap is the smaller of the remaining quantity and the multiple: 5 left
            // with multiple 3 caps at 3, and 2 left with multiple 4 caps at 2.
            int maxQuantity = selectedCoupon.getQuantity();
            if (selectedCoupon.getMultiple() != null && selectedCoupon.getMultiple() < selectedCoupon.getQuantity()) {
                maxQuantity = selectedCoupon.getMultiple();
            }

            quantityEditView.setMaxQuanrity(maxQuantity);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.customView(view, false);
            builder.positiveText(R.string.common_yes);
            builder.positiveColorRes(R.color.text);
            builder.negativeColorRes(R.color.text_dark);
            builder.negativeText(R.string.common_no);
            builder.cancelable(false);
            // No has no callback, so nothing is submitted from it.
            builder.onPositive((dialog, which) -> onQuantityConfirmed(quantityEditView, dialog, which));
            builder.show();
        } else {
            selectedCoupon.setQty(1);
            showSubmitDialog();
            reviewView.showReviewCount(selectedCoupon.getId(), 1);
        }
    }

    /**
     * Stores the chosen quantity on the coupon and sends the same number to showReviewCount behind
     * a progress dialog.
     */
    private void onQuantityConfirmed(BaseQuantityEditView quantityEditView, MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
        selectedCoupon.setQty(quantityEditView.getQuantity());
        showSubmitDialog();

        reviewView.showReviewCount(selectedCoupon.getId(), quantityEditView.getQuantity());
    }

    @SuppressLint("InflateParams")
    @Click
    void showMemberBarcode() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.activity_member_barcode, null);
        ImageView barcodeImage = view.findViewById(R.id.barcode);
        TextView textView = view.findViewById(R.id.member_card_number);

        // Takes the profile's current value instead of observing it, so the member id must already
        // be loaded.
        ProfileViewModel vm = new ViewModelProvider(this).get(ProfileViewModel.class);
        ProfileState state = vm.getProfile().getValue();
        String cardNumber = state.getMemberId();
        // The barcode encodes the full number, while the text below shows it through
        // CartTextUtils.maskCardNumber.
        Bitmap barcode = generateBarcode(cardNumber);
        barcodeImage.setImageBitmap(barcode);
        textView.setText(CartTextUtils.maskCardNumber(cardNumber));
        setHighBrightness(true);

        dismissDialog();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(view, false);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.outOfService_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                setHighBrightness(false);
            }
        });
        builder.cancelable(false);
        builder.show();
    }

    @Override
    public void finish() {
        // Only a changed quantity sets RESULT_OK; otherwise the result is left as it was.
        if (quantityChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void showComplaintStatus(StatusResponse statusResponse) {
        // Failed responses, and any status other than USED (compared case-insensitively), leave
        // the screen as it is.
        if (!statusResponse.isSuccess()) {
            return;
        }

        String status = statusResponse.getData().getStatus();
        if ("USED".equalsIgnoreCase(status)) {
            // Closes the barcode dialog and stops polling so that no further status checks follow.
            if (barcodeDialog != null) {
                barcodeDialog.dismiss();
                barcodeDialog.cancel();
                barcodeDialog = null;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
                countdownTimer = null;
            }
            MaterialDialog.Builder builder1 = new MaterialDialog.Builder(this);

            builder1.content(R.string.member_couponDetails_used_message);
            builder1.positiveColorRes(R.color.text);
            builder1.positiveText(R.string.common_ok);
            builder1.show();

            reviewView.showReviewRating(rating);
        }
    }

    @Override
    protected void onDestroy() {
        reviewView.detachView();
        // Dismisses any open barcode dialog before the base teardown.
        if (barcodeDialog != null) {
            barcodeDialog.dismiss();
            barcodeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the rating each time the screen returns to the foreground.
        reviewView.showReviewRating(rating);

    }
}
