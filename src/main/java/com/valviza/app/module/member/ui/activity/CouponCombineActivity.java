/*
 * Screen where a member confirms a coupon code from the launching intent, agrees to the terms and
 * picks a card type, plus a pickup store for the normal card, then submits a ReplaceGoldenRequest
 * through the presenter. initView fills the code field and attaches this activity as the
 * presenter's DetailView. submit depends on validateInput, which also reads the authentication
 * extra that submit sends. The submit dialog opened in submit is closed in showDetailItem or
 * handleApiError, and the presenter is detached in onDestroy.
 */
package com.valviza.app.module.member.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.views.DetailView;
import com.valviza.app.views.SubscriptionView;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.LinkClickMovement;
import com.valviza.app.module.member.ui.view.TwoMonthCardSelectBaseView;

import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CouponCombineActivity extends BaseActivity implements DetailView {


    TextView titleText;

    TextView subtitleText;

    EditText couponCodeInput;

    AppCompatCheckBox agreeCheckBox;

    TextView termsText;

    SubscriptionView presenter;

    TwoMonthCardSelectBaseView cardTypeView;

    TextView storeLabel;

    BaseStoreSelectionView storeSelectionView;

    ImageView divider;

    /**
     * Comes from the couponCode extra. The typed text must equal it exactly after being
     * upper-cased.
     */
    private String couponCode;
    /**
     * Set from the intent inside validateInput, so submit only has a value to send after a
     * validation pass.
     */
    private String authentication;
    private String inputCode;

    /**
     * Hands the store views to cardTypeView only when a store selector exists, then renders the
     * HTML terms. Any link tap, whatever its url, posts a TextValue on the bus with the
     * member-rule address built from the session language's locale tag.
     */
    private void setupTerms() {
        if (storeSelectionView != null) {
            cardTypeView.setmStoreSelectionView(storeSelectionView);
            cardTypeView.setmTvStoreSelection(storeLabel);
            cardTypeView.setDivider(divider);
        }

        termsText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_member)));
        termsText.setMovementMethod(new LinkClickMovement() {
            @Override
            public void onLinkClicked(String url) {
                bus.post(new TextValue(String.format("https://directory.example/share#!/member-rule/%s", CartTextUtils.toLocaleTag(userSession.getLanguage()))));
            }
        });
    }


    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_register_title);
    }

    /**
     * Pre-fills the input with the intent's code and builds the toolbar and views before wiring
     * terms and store views. The presenter is attached last.
     */
    void initView() {
        getIntent().getStringExtra("newCardNumber");
        couponCode = getIntent().getStringExtra("couponCode");
        couponCodeInput.setText(couponCode);

        setupToolbar();
        onInitViews();

        setupTerms();
        presenter.attachView(this);
    }

    void close() {
        finish();
    }

    /**
     * Does nothing unless validateInput passes. The request carries the stored couponCode rather
     * than the typed text, along with the card type from cardTypeView.
     */
    void submit() {
        if (validateInput()) {
            showSubmitDialog();
            ReplaceGoldenRequest checkoutOptions = new ReplaceGoldenRequest();
            checkoutOptions.setPromotionCode(couponCode);
            checkoutOptions.setCardType(cardTypeView.getCardType());
            // a pickup store is only sent for the normal card
            if ("normal".equals(cardTypeView.getCardType())) {
                if (null == storeSelectionView.getSelectedStore()) {
                    checkoutOptions.setPickupCardStore("");
                } else {
                    checkoutOptions.setPickupCardStore(storeSelectionView.getSelectedStore().getStoreCode());
                }
            }
            // Sends the authentication value captured by validateInput together with the built
            // request.
            presenter.showSubscriptionItem(authentication, checkoutOptions);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own error: empty stored
     * code, typed code differing, terms not agreed, then a missing store or store code for the
     * normal card. Example: stored AB12 and typed ab12 upper-cases to AB12 and passes the second
     * check.
     */
    boolean validateInput() {
        authentication = getIntent().getStringExtra("authentication");
        inputCode = couponCodeInput.getText().toString().toUpperCase();
        if (AppUtils.isEmpty2(couponCode)) {
            showErrorRes(R.string.member_input_coupon_code_empty);
            return false;
        }
        else if (!couponCode.equals(inputCode)) {
            showErrorRes(R.string.member_input_coupon_code_error);
            return false;
        }
        else if (!agreeCheckBox.isChecked()) {
            showErrorRes(R.string.member_input_coupon_code_agree);
            return false;
        } else if ("normal".equals(cardTypeView.getCardType())
                && (null == storeSelectionView.getSelectedStore()
                || AppUtils.isEmpty2(storeSelectionView.getSelectedStore().getStoreCode()))) {
            showErrorRes(R.string.member_input_store_empty);
            return false;
        }
        return true;
    }

    /**
     * Closes the submit dialog before the base class reports the error, so a failed call does not
     * leave it on screen.
     */
    @Override
    public void handleApiError(String status, String message) {
        dismissDialog();
        super.handleApiError(status, message);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Left empty; among the DetailView callbacks, only showDetailItem does anything on this
     * screen.
     */
    @Override
    public void showDetail(PointTransfer detail) {

    }

    @Override
    public void showDetailList(List<Promotion> details) {

    }

    /**
     * On success shows a non-cancelable dialog whose confirm button dismisses it and finishes the
     * activity. Otherwise shows the failure message and keeps the screen open.
     */
    @Override
    public void showDetailItem(ApiResponse response) {
        dismissDialog();
        if (response.isSuccess()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.member_input_coupon_sucess);
            builder.positiveText(R.string.member_coupon_code_share_complete_confirm);
            builder.positiveColorRes(R.color.text);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.cancelable(false);
            builder.show();
        } else {
            showErrorRes(R.string.member_input_coupon_failed);
        }
    }

    @Override
    public void showDetailExtra(MemberInfo data) {

    }

}
