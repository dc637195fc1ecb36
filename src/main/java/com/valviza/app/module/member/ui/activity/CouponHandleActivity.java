/*
 * Screen where a member either sends a coupon from the launching intent on through
 * presenter.showPayment or shares its code as plain text through a system chooser. initView fills
 * the info text with the other card number, pre-fills the code, wires the terms link and listens
 * to the radio group. submitCoupon checks the typed code and branches on which radio button is
 * checked, while onCheckedChanged swaps which option layout is visible. showResult reports the
 * presenter's outcome in a dialog. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.views.PaymentView;
import com.valviza.app.views.SearchResultView;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.LinkClickMovement;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/***
 * 電子優惠券轉送
 */


public class CouponHandleActivity extends BaseActivity implements SearchResultView, RadioGroup.OnCheckedChangeListener{


    TextView titleText;

    TextView subtitleText;

    EditText couponCodeInput;

    TextView infoText;

    AppCompatCheckBox agreeCheckBox;

    TextView termsText;

    PaymentView presenter;

    RelativeLayout transferLayout;

    AppCompatRadioButton shareRadioButton;

    AppCompatRadioButton transferRadioButton;

    RadioGroup optionGroup;

    View shareLayout;

    TextView confirmText, goBackText;

    /**
     * Comes from the otherCardNumber extra. initView needs it non-null, because String.replace
     * throws on a null replacement.
     */
    private String otherCardNumber;
    /**
     * Expected code from the couponCode extra. It is compared with the typed text and inserted
     * into the shared message.
     */
    String couponCode;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_register_title);
    }

    /**
     * Puts the other card number into the XXXXXX slot of the info string. Any terms link tap posts
     * the member-rule address for the session language and ignores the tapped url. shareLayout
     * starts hidden until a radio button is chosen.
     */
    void initView() {
        otherCardNumber = getIntent().getStringExtra("otherCardNumber");
        getIntent().getStringExtra("goldenCard");
        couponCode = getIntent().getStringExtra("couponCode");
        String info = getResources().getString(R.string.member_coupon_handle_info);
        info = info.replace("XXXXXX", otherCardNumber);
        infoText.setText(info);
        couponCodeInput.setText(couponCode);

        setupToolbar();
        onInitViews();
        presenter.attachView(this);

        termsText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_member)));
        termsText.setMovementMethod(new LinkClickMovement() {
            @Override
            public void onLinkClicked(String url) {
                bus.post(new TextValue(String.format("https://directory.example/share#!/member-rule/%s", CartTextUtils.toLocaleTag(userSession.getLanguage()))));
            }
        });

        optionGroup.setOnCheckedChangeListener(this);
        shareLayout.setVisibility(View.GONE);
    }

    void close() {
        finish();
    }

    /**
     * The typed code is upper-cased before comparing, so a stored AB12 typed as ab12 passes. An
     * empty stored code fails every time.
     */
    void submitCoupon() {
        String memberChName = getIntent().getStringExtra("memberChName");
        String memberEngName = getIntent().getStringExtra("memberEngName");
        String couponCodeInputStr = couponCodeInput.getText().toString().toUpperCase();
        // 輸入的Coupon不正確
        if (AppUtils.isEmpty2(couponCode) || !couponCode.equals(couponCodeInputStr)) {
            showErrorRes(R.string.member_input_coupon_not_correct);
            return;
        }
        // 選擇是轉送
        if (shareRadioButton.isChecked()) {
            // Only this branch requires the terms check box.
            if (!agreeCheckBox.isChecked()) {
                showErrorRes(R.string.member_input_coupon_code_agree);
                return;
            }
            presenter.showPayment();
        }
        // 選擇的是分享
        else if (transferRadioButton.isChecked()) {
            // Asks for confirmation first. Only the positive button builds the share intent, and
            // the negative one just closes the dialog. Because it is not cancelable, back or an
            // outside tap cannot dismiss it.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.member_coupon_share_confirm);
            builder.positiveText(R.string.member_coupon_handle_next);
            builder.negativeText(R.string.member_coupon_handle_back);
            builder.positiveColorRes(R.color.text);
            builder.negativeColorRes(R.color.text_dark);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    String content = getString(R.string.member_coupon_share_content);
                    // Picks the name by the device locale's country: memberChName for TW,
                    // memberEngName otherwise. MMMMMM in the template is the name slot and XXXXXX
                    // the code slot.
                    if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                        content = content.replace("MMMMMM", memberChName);
                    } else {
                        content = content.replace("MMMMMM", memberEngName);
                    }
                    content = content.replace("XXXXXX", couponCode);
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.setType("text/plain");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.share_to_word)), 5001);
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.cancelable(false);
            builder.show();
        } else {
            // Reached when neither radio button is checked; asks the user to choose a way.
            showErrorRes(R.string.member_coupon_handle_way);
            return;
        }
    }

    /**
     * Closes any open dialog before the base class reports the error.
     */
    @Override
    public void handleApiError(String status, String message) {
        dismissDialog();
        super.handleApiError(status, message);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_share: {
                transferLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_transfer: {
                transferLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showResult(ApiResponse response) {
        String couponCodeStatementStr = getResources().getString(R.string.member_coupon_code_combine_complete_info);
        if (response.isSuccess()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(couponCodeStatementStr);
            builder.positiveText(R.string.member_coupon_code_share_complete_confirm);
            builder.positiveColorRes(R.color.text);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.cancelable(false);
            builder.show();
        } else {
            showErrorRes(R.string.member_coupon_handle_failed);
        }
    }

    void onShareResult(int result, Intent intent) {

    }
}
