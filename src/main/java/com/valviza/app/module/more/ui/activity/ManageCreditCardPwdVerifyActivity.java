/*
 * Lets the user set a new card password after proving they know the saved card. The user types the
 * card number into a mask that shows only its first six and last three digits, then enters the new
 * password twice and an SMS code. verifyAndSubmit compares the typed digits with cardNumber and
 * sends only the password and code to the presenter. The presenter answers through
 * onVerifyCodeSent and onPasswordChanged, and success ends the screen with RESULT_OK.
 */
package com.valviza.app.module.more.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.member.contract.ManageCreditCardPresenter;
import com.valviza.app.member.contract.ManageCreditCardView;
import com.valviza.app.countdown.CountdownTimer;
import com.valviza.app.local.request.CardPaymentRequest;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.util.TimeWindowUtils;

import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import java.util.ArrayList;
import java.util.Date;

public class ManageCreditCardPwdVerifyActivity extends BaseActivity implements ManageCreditCardView {

    EditText cardNumberEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    EditText verifyCodeEdit;
    Button sendSmsButton;

    /**
     * Full saved card number; verifyAndSubmit reads at least 16 characters from it by index.
     */
    String cardNumber;

    ManageCreditCardPresenter presenter;

    CountdownTimer countdownHelper;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.manageCreditCard_title);
    }

    /**
     * The presenter is attached before the mask is installed; the countdown first shows the
     * send-code label.
     */
    protected void initView(){
        this.setupToolbar();
        presenter.attachView(this);
        countdownHelper.start(sendSmsButton, getString(R.string.manageCreditCard_add_send_sms));

        setupCardFormatter();
    }

    void exit(){
        finish();
    }

    @Override
    public void onVerifyCodeSent() {
        dismissDialog();

        verifyCodeEdit.setEnabled(true);
        verifyCodeEdit.setFocusable(true);
        // The button text gets 60 as its format argument before the countdown is restarted with
        // the resend label.
        sendSmsButton.setText(getString(R.string.member_binding_resend, 60));
        countdownHelper.start(sendSmsButton, getString(R.string.member_binding_resend));
        countdownHelper.resend();
    }

    @Override
    public void onCardAdded(String respData) {

    }

    @Override
    public void showCard(CardPayment card) {

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message: blocked time
     * window, empty card field, digit count, card match, both passwords, matching passwords,
     * verification code.
     */
    void verifyAndSubmit(){
        if(TimeWindowUtils.isWithinTimeWindow(new Date())){
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
            return;
        }

        String inputCardNumb = cardNumberEdit.getText().toString();
        if(AppUtils.isEmpty2(inputCardNumb)){
            showMessageRes(R.string.common_form_error);
            return;
        }

        // Spaces added by the mask are removed before counting, so "4111 11** **** *234" becomes
        // "411111*******234", which has 16 characters.
        inputCardNumb = inputCardNumb.replaceAll(" ", "");
        if(inputCardNumb.length()!=16){
            showMessageRes(R.string.manageCreditCard_chanePwd_error_card);
            return;
        }

        // Index 0-5 holds the six typed leading digits and index 13 onward holds the three typed
        // trailing digits. For example, a saved "4111111111111234" matches any input that starts
        // with "411111" and ends with "234".
        if(!inputCardNumb.substring(0, 6).equals(cardNumber.substring(0, 6))
                || !inputCardNumb.substring(13).equals(cardNumber.substring(13))){
            showMessageRes(R.string.manageCreditCard_chanePwd_error_card);
            return;
        }

        String pwd = newPasswordEdit.getText().toString();
        String pwd2 = confirmPasswordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        if(AppUtils.isEmpty2(pwd) || AppUtils.isEmpty2(pwd2)){
            showMessageRes(R.string.common_form_error);
            return;
        }

        if(!pwd.equals(pwd2)){
            showMessageRes(R.string.manageCreditCard_chanePwd_error);
            return;
        }

        if (AppUtils.isEmpty2(verifyCode)) {
            showMessageRes(R.string.member_binding_incomplete_code);
            return;
        }

        // Only the password and code are sent; the card itself is not identified in the request.
        CardPaymentRequest req = new CardPaymentRequest();
        req.setPassword(pwd);
        req.setVerifyCode(verifyCode);
        presenter.changePassword(req);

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
    public void onCardDeleted() {

    }

    @Override
    public void onPasswordChanged() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(R.string.manageCreditCard_chanePwd_saveMessage)
                .positiveText(R.string.common_back)
                .positiveColorRes(R.color.text)
                .onPositive((dialog, which)-> closeDialogAndFinish(dialog, which))
                .show();
    }

    private void closeDialogAndFinish(MaterialDialog dialog, DialogAction which){
        dialog.dismiss();
        // RESULT_OK tells the calling screen that the password was changed.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        // The countdown is cancelled so it stops updating the send button once the screen is gone.
        countdownHelper.cancel();
        super.onDestroy();
    }

    /**
     * Apply a formatter to the card number text field
     */
    private void setupCardFormatter() {
        ArrayList<String> affineFormats = new ArrayList<>();
        // Only the first six and the last three digits are typed in; the middle stays masked.
        MaskedTextChangedListener.Companion.installOn(cardNumberEdit, "[0000] [00]** **** *[000]", affineFormats, AffinityCalculationStrategy.WHOLE_STRING,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue) {
                    }
                });
    }
}
