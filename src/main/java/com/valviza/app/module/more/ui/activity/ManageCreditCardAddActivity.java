/*
 * Collects a new payment card's details, a card password and an SMS verification code, checks them
 * on the screen, and sends them to the presenter to add the card. The presenter answers through
 * the view callbacks. onVerifyCodeSent unlocks the code field and restarts the resend countdown.
 * onCardAdded either shows success or stores payNo, session and token and opens a 3D check page.
 * Those three fields are shared state that buildRequest copies into every request, so a later
 * submit carries whatever the last response left in them. CUP cards skip the card number and
 * expiry checks.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.member.contract.ManageCreditCardPresenter;
import com.valviza.app.member.contract.ManageCreditCardView;
import com.valviza.app.countdown.CountdownTimer;
import com.valviza.app.local.request.CardPaymentRequest;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.util.LinkClickMovement;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.payment.ui.activity.PaymentCheck3dActivity_;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public class ManageCreditCardAddActivity extends BaseActivity implements ManageCreditCardView {

    EditText cardNumberEdit;
    EditText expiryEdit;
    EditText cvvEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    EditText verifyCodeEdit;
    EditText phoneEdit;
    TextView tipText;
    ImageView toggleIcon;
    Button sendSmsButton;
    AppCompatCheckBox agreeCheckBox;
    TextView agreeText;
    View cupTipView;

    String cardType;

    ManageCreditCardPresenter presenter;

    CountdownTimer countdownHelper;

    String payNo;
    String session;
    String token;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.manageCreditCard_title);
    }

    /**
     * Order matters: the presenter must be attached before any button can trigger a request, and
     * the countdown is bound to the send button with its first-send label.
     */
    protected void initView(){
        this.setupToolbar();
        onInitViews();
        presenter.attachView(this);
        countdownHelper.start(sendSmsButton, getString(R.string.manageCreditCard_add_send_sms));

        expiryEdit.addTextChangedListener(new CardExpiryWatcher(expiryEdit));

        agreeText.setText(HtmlCompat.toSpanned(this.getString(R.string.manageCreditCard_add_agree)));
        agreeText.setMovementMethod(new LinkClickMovement(){
            @Override
            public void onLinkClicked(String url) {
                showErrorRes(R.string.manageCreditCard_add_agree_info);
            }
        });
        // For CUP cards the extra tip view is hidden and a CUP-specific tip is shown; every other
        // card type gets the general tip.
        if("CUP".equals(cardType)){
            cupTipView.setVisibility(View.GONE);
            tipText.setText(R.string.manageCreditCard_show_only_aeon_cup);
        }
        else {
            tipText.setText(R.string.manageCreditCard_show_only_aeon);
        }

    }

    void exit(){
        finish();
    }

    @Override
    public void onVerifyCodeSent() {
        dismissDialog();
        verifyCodeEdit.setEnabled(true);
        verifyCodeEdit.setFocusable(true);
        // The button text gets 60 as its format argument before the countdown takes over the
        // label.
        sendSmsButton.setText(getString(R.string.member_binding_resend, 60));
        countdownHelper.start(sendSmsButton, getString(R.string.member_binding_resend));
        countdownHelper.resend();
    }

    @Override
    public void onCardAdded(String respData) {
        dismissDialog();
        JSONObject jsonObject = JSON.parseObject(respData);
        // The "done" flag is compared as text, so a JSON true or the string "TRUE" both count as
        // success.
        if("true".equalsIgnoreCase(jsonObject.getString("done"))){
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .title(R.string.manageCreditCard_add_success)
                    .positiveText(R.string.common_back)
                    .onPositive((dialog, which)-> closeDialogAndFinish(dialog, which))
                    .positiveColorRes(R.color.text)
                    .show();
        }
        else {
            // A non-empty "url" means the card needs a 3D check, so the pay number, session and
            // token are kept for the next request and the check page is opened for a result with
            // request code 10099. Without a url those values are cleared so they cannot leak into
            // a later submit.
            if(AppUtils.isNotEmpty(jsonObject.getString("url"))){
                payNo = jsonObject.getString("payNo");
                session = jsonObject.getString("session");
                token =  jsonObject.getString("token");
                showSubmitDialog();      //显示这个进度
                PaymentCheck3dActivity_.intentBuilder(this)
                        .url(jsonObject.getString("url"))
                        .startForResult(10099);
            }
            else {
                payNo = null;
                session = null;
                token =  null;
            }
        }
    }

    /**
     * On the positive button the same form is sent again through buildRequest, which now carries
     * the stored payNo, session and token. Any other button drops them.
     */
    void onPasswordDialogResult(int which){
        dismissDialog();
        if(which==Dialog.BUTTON_POSITIVE){
            showSubmitDialog();
            CardPaymentRequest req = buildRequest();
            presenter.addCard(req);
        }
        else {
            payNo = null;
            session = null;
            token = null;
        }
    }

    @Override
    public void showCard(CardPayment card) {

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message: blocked time
     * window, agreement box, card number and expiry (non-CUP only), both passwords, matching
     * passwords, verification code. Only when all pass is the confirmation dialog shown.
     */
    void submit(){
        if(TimeWindowUtils.isWithinTimeWindow(new Date())){
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
            return;
        }

        if(!agreeCheckBox.isChecked()) {
            Toast.makeText(getApplicationContext(), getString(R.string.member_register_tc_toast), Toast.LENGTH_SHORT).show();
            return;
        }

        Resources res = getResources();

        if(!"CUP".equals(cardType)){
            if(AppUtils.isEmpty2(cardNumberEdit.getText().toString())) {
                String msg = res.getString(R.string.manageCreditCard_add_card_number);
                showMessage(String.format(res.getString(R.string.manageCreditCard_add_error), msg));
                return;
            }

            if (AppUtils.isEmpty2(expiryEdit.getText().toString())) {
                String msg = res.getString(R.string.manageCreditCard_add_card_expire);
                showMessage(String.format(res.getString(R.string.manageCreditCard_add_error), msg));
                return;
            }
            if("CUP".equals(cardType) && AppUtils.isEmpty2(phoneEdit.getText().toString())){
                String msg = res.getString(R.string.manageCreditCard_add_card_phone);
                showMessage(String.format(res.getString(R.string.manageCreditCard_add_error), msg));
                return;
            }

            // Only the month part is range-checked here; see isValidExpiry.
            if(!isValidExpiry()){
                showMessageRes(R.string.manageCreditCard_add_card_expire);
                return;
            }
        }


        String pwd = newPasswordEdit.getText().toString();
        String pwd2 = confirmPasswordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        if(AppUtils.isEmpty2(pwd) || AppUtils.isEmpty2(pwd2)){
            showMessage(res.getString(R.string.manageCreditCard_add_error_pwd));
            return;
        }

        // Compared exactly, so "abc" and "abc " count as different.
        if(!pwd.equals(pwd2)){
            showMessage(res.getString(R.string.manageCreditCard_chanePwd_error));
            return;
        }

        if (AppUtils.isEmpty2(verifyCode)) {
            String msg = res.getString(R.string.manageCreditCard_add_verify_code);
            showMessage(String.format(res.getString(R.string.manageCreditCard_add_error), msg));
            return;
        }


        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(R.string.manageCreditCard_add_conf)
                .positiveText(R.string.common_next)
                .onPositive((dialog, which)-> onConfirmSubmit(dialog, which))
                .positiveColorRes(R.color.text)
                .negativeText(R.string.common_back)
                .negativeColorRes(R.color.colorPrimaryDark)
                .onNegative((dialog, which)-> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Clicks while the countdown is still running are ignored, so at most one code request is made
     * per countdown period.
     */
    void onResendClick(){
        if(!countdownHelper.isFinished()) return;

        showSubmitDialog();
        countdownHelper.resend();
        presenter.sendVerifyCode();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onCardDeleted() {

    }

    @Override
    public void onPasswordChanged() {

    }

    private void closeDialogAndFinish(MaterialDialog dialog, DialogAction which){
        dialog.dismiss();
        this.finish();
    }

    /**
     * payNo is cleared before the request is built, so a fresh confirmation does not send a pay
     * number kept from an earlier 3D response.
     */
    private void onConfirmSubmit(MaterialDialog dialog, DialogAction which){
        dialog.dismiss();
        showSubmitDialog();      //显示这个进度

        payNo = null;

        CardPaymentRequest req = buildRequest();
        presenter.addCard(req);
    }

    /**
     * Reads every field as entered and adds the stored payNo, session and token plus the member id
     * from userSession. For example, an expiry of "12/25" gives month "12" and year "25", and "1"
     * gives month "1" and year "".
     */
    private CardPaymentRequest buildRequest(){
        String cardNumb = cardNumberEdit.getText().toString();

        // Expects the "MM/YY" layout that CardExpiryWatcher produces. Characters 0-1 give the
        // month and characters 3-4 give the year. Empty text gives "" for both; shorter text
        // gives only the characters that are present.
        String expiry=expiryEdit.getText().toString();
        String month=expiry.length()>0?expiry.substring(0,Math.min(2,expiry.length())):"";
        String year=expiry.length()>3?expiry.substring(3,Math.min(5,expiry.length())):"";

        String cvv = cvvEdit.getText().toString();
        String pwd = newPasswordEdit.getText().toString();
        String pwd2 = confirmPasswordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        CardPaymentRequest request = new CardPaymentRequest();
        request.setCardNumber(cardNumb);
        request.setExpiryMonth(month);//只取前两个字符
        request.setExpiryYear(year);
        request.setCvv(cvv);
        request.setPassword(pwd);
        request.setVerifyCode(verifyCode);
        request.setPayNo(payNo);
        request.setSession(session);
        request.setToken(token);
        request.setUserId(userSession.getMemberId());
        request.setCardType(cardType);
        request.setPhone(phone);
        return request;
    }

    /**
     * Switches the card number field between plain and masked display and swaps the eye icon to
     * match. The selection is then set to the end of the text so the cursor stays after the last
     * character.
     */
    void togglePasswordVisibility() {
        if (cardNumberEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            cardNumberEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleIcon.setImageResource(R.drawable.ic_show_password);
        } else {
            cardNumberEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleIcon.setImageResource(R.drawable.ic_hide_password);
        }
        Spannable text = cardNumberEdit.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * 监听类
     */
    private class CardExpiryWatcher implements TextWatcher {
        /**
         * Holds the text as it was just before the current edit; afterTextChanged reads it.
         */
        String previousText = null;

        public CardExpiryWatcher(EditText v) {
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //获取输入前的字符
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the text had three characters before the edit, as when deleting from "12/" to
            // "12", the slash is not added again. Without this the user could never delete past
            // the slash.
            if(previousText.length()==3){
                return;
            }

            System.out.println("输入了："+s.toString());
            // Typing the second month digit, e.g. "1" to "12", turns the text into "12/". That
            // nested setText calls the watcher again with 3 characters, so it does not repeat, and
            // the cursor is moved to the end.
            if(s.length()==2){
                expiryEdit.setText(s.toString()+"/");

                expiryEdit.setSelection(expiryEdit.getText().length());
            }
        }
    }

    /**
     * Returns true only if the part before the first "/" parses to a month from 1 to 12. For
     * example, "05/27" gives true, "13/27" gives false, and text that is empty or not numeric,
     * such as "ab", throws inside the try and gives false.
     */
    private boolean isValidExpiry(){
        String expiry = expiryEdit.getText().toString();
        try{
            System.out.println("输入了："+expiry);

            String[] arr=expiry.split("/");
            Integer month = Integer.parseInt(arr[0]);

            if(month>0&& month<=12)return true;
            return false;
        }catch (Exception ex){
            return false;
        }
    }
}
