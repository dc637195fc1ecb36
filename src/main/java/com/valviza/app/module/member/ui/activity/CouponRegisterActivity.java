/*
 * Coupon step of registration. On submit it reads email and phone from the REGISTER_DATA extra,
 * requires a non-empty code and a ticked terms box, then sends an upper-cased promotion request
 * through the presenter. The reply arrives in showCoupon, which either returns the order id to the
 * caller with RESULT_OK or shows a message through handleApiError. initPresenter sets up the
 * toolbar, the terms link and the presenter attachment; onDestroy detaches it.
 */
package com.valviza.app.module.member.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.model.QrCodeResponse;
import com.valviza.app.local.model.RegistrationRequest;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.LinkClickMovement;
import com.valviza.app.views.CouponView;
import com.valviza.app.views.WishlistView;

public class CouponRegisterActivity extends BaseActivity implements CouponView {
    EditText couponCodeInput;
    AppCompatCheckBox tcCheckBox;
    RegisterData registerData;
    public String registerToken; //email
    public String registerSource; //phone
    WishlistView presenter;

    @Override
    protected String getScreenTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void initPresenter() {
        setupToolbar();

        setupTermsText();

        presenter.attachView(this);
    }

    private void setupTermsText() {
        tcCheckBox.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_member)));
        // Any link tapped in the terms text posts the same member-rule page for the session
        // language on the event bus; the tapped url itself is ignored.
        tcCheckBox.setMovementMethod(new LinkClickMovement() {
            @Override
            public void onLinkClicked(String url) {
                bus.post(new TextValue(String.format("https://e-directory.store.example/share#!/member-rule/%s",
                        CartTextUtils.toLocaleTag(userSession.getLanguage()))));
            }
        });
    }

    void finishActivity() {
        finish();
    }

    void submitCoupon() {
        // The extra is read on every submit, not at creation, and must be present for getEmail to
        // work.
        registerData = getIntent().getParcelableExtra("REGISTER_DATA");
        registerToken = registerData.getEmail();
        registerSource = registerData.getPhone();

        // Checks run in order, empty code first, then terms; each failure shows its own message
        // and returns before any request is built.
        if (AppUtils.isEmpty2(couponCodeInput.getText().toString())) {
            showErrorRes(R.string.member_input_coupon_code_empty);
            return;
        }

        if (!tcCheckBox.isChecked()) {
            showErrorRes(R.string.member_register_tc_toast);
            return;
        }

        final RegistrationRequest request = new RegistrationRequest();
        request.setEmail(registerToken);
        // Language comes from prefs here, while the terms link uses userSession's language.
        request.setLang(prefs.language().get());
        request.setPhone(registerSource);
        // Upper-cased with the default locale, so "ab12" is sent as "AB12".
        request.setPromotion(couponCodeInput.getText().toString().toUpperCase());

        presenter.showWishlist(request);
    }

    @Override
    public void handleApiError(String errorCode, String errorMessage) {
        // "000-889" marks a ready-made message, which is shown as given; any other code is mapped
        // through ErrorMessages to a resource and shown from there.
        if ("000-889".equals(errorCode)) {
            showMessage(errorMessage);
            return;
        }
        showMessageRes(ErrorMessages.ERROR_MESSAGES.get(errorCode));
    }

    @Override
    public void showCoupon(QrCodeResponse data) {
        // There are three outcomes. Success with an order id stores orderId in the launching
        // intent and returns it. Failure with a null or empty message shows the
        // payment-not-complete text. Anything else, including success without an order id, shows
        // the response's own message.
        if (data.isSuccess() && AppUtils.isNotEmpty(data.getOrderId())) {
            getIntent().putExtra("orderId", data.getOrderId());
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (!data.isSuccess() && (data.getMessage() == null || "".equalsIgnoreCase(data.getMessage()))) {
            handleApiError("000-889", getString(R.string.coupon_payment_not_complete));
        } else {
            handleApiError("000-889", data.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before BaseActivity cleanup so late results do not reach this view.
        presenter.detachView();
        super.onDestroy();
    }
}
