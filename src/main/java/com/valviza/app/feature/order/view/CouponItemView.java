/*
 * Coupon row widget. bind shows the used-of-total quantity, a radio icon for the checked state,
 * and, when there is a logo, loads it at half the screen width. A tap on the right container
 * reports the bound position to the owning CouponSelectFragment, and a tap on the image opens the
 * coupon's details screen. Fields and windowManager are assigned by CouponItemViewImpl, so
 * instances must be created through its build method.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;
import com.valviza.app.module.order.ui.fragment.CouponSelectFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class CouponItemView extends FrameLayout implements View.OnClickListener {

    TextView quantityText;

    TextView selectedText;

    ImageView radioIcon;

    LinearLayout rightContainer;

    ImageView couponImage;

    /**
     * Used in bind to read the screen width for sizing the logo; assigned in the subclass's init.
     */
    WindowManager windowManager;

    private Coupon2 coupon;
    private int position;
    /**
     * Fragment notified of selections; replaced on every bind together with the position.
     */
    CouponSelectFragment listener;

    public CouponItemView(Context context) {
        super(context);
    }

    /**
     * Empty hook that the subclass attaches to the image; bind later replaces that listener with
     * openCouponDetails.
     */
    void onPreview() {
    }

    private void openCouponDetails(View textView) {
        // Opens the details screen for this coupon's id in show-only mode, using the coupon from
        // the latest bind.
        MemberCouponDetailsActivity_.newBuilder(getContext()).setCoupon(coupon.getId()).setShowOnly(Boolean.TRUE).start();
    }

    public void bind(Coupon2 coupon, RequestBuilder<Drawable> thumbRequest,
                     ViewPreloadSizeProvider<Coupon2> thumbPreloader, CouponSelectFragment listener, int position) {

        this.coupon = coupon;
        this.position = position;
        this.listener = listener;

        rightContainer.setOnClickListener(CouponItemView.this);
        // This listener replaces the onPreview listener that the subclass attached, so after bind
        // an image tap opens the details screen.
        couponImage.setOnClickListener(this::openCouponDetails);
        selectedText.setVisibility(View.GONE);

        // With qty above 1 the text reads qty/quantity, for example 3 and 5 give "3/5"; otherwise
        // only the quantity is shown, so qty 1 with quantity 5 shows "5".
        if (coupon.getQty() > 1) {
            quantityText.setText(String.valueOf(coupon.getQty()) + "/" + String.valueOf(coupon.getQuantity()));
        } else {
            quantityText.setText(String.valueOf(coupon.getQuantity()));
        }

        if (coupon.isChecked()) {
            radioIcon.setImageResource(R.drawable.ic_radio_on);
        } else {
            radioIcon.setImageResource(R.drawable.ic_radio_off);
        }


        // The logo is loaded only when one is present; otherwise the image keeps its earlier size
        // and content.
        if (AppUtils.isNotEmpty(this.coupon.getAppLogo()) && !"".equals(this.coupon.getAppLogo())) {
            // Logo spans half the screen width at a 2:1 ratio
            int[] screenSizes = UiHelper.getScreenSize(windowManager);
            // With a screen 1080 px wide, the logo becomes 540 by 270 px; integer division drops
            // any remainder.
            couponImage.getLayoutParams().width = screenSizes[0] / 2;
            couponImage.getLayoutParams().height = screenSizes[0] / 4;

            RequestBuilder<Drawable> request =
                    thumbRequest.load(coupon.getAppLogo());

            // Loads the logo through the shared request builder and registers the image with the
            // preloader so it can report the target size.
            request.into(couponImage);
            thumbPreloader.setView(couponImage);
        }
    }

    /**
     * Cancels any pending Glide load for the logo and clears the image.
     */
    public void clearImage() {
        Glide.with(getContext()).clear(couponImage);
    }

    @Override
    public void onClick(View view) {
        // Passes the position captured at bind, not one looked up at click time.
        listener.selectCoupon(position);
    }
}
