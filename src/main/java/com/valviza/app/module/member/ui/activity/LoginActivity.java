/*
 * Login screen. login sends the typed account, the password and the device's ANDROID_ID to the
 * presenter, and showProgress or handleApiError then closes the submit dialog and settles the
 * outcome. The register, binding and forgotten-password screens open only when the current date is
 * outside the TimeWindowUtils window and the config is in service; otherwise a toast is shown.
 * Results from child screens come back through onDialogResult, onCancelResult and onBindingResult,
 * which map them to this activity's own result codes.
 */
package com.valviza.app.module.member.ui.activity;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.views.AddressView;
import com.valviza.app.views.ProgressView;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;

import java.util.Date;
import java.util.Locale;

/**
 * 登入
 */

public class LoginActivity extends BaseActivity implements ProgressView {

    EditText accountInput;

    EditText passwordInput;

    TextView forgetLabel;

    TextView errorView;
    /**
     * Starts false; initView hides errorView unless this is true.
     */
    Boolean hideFlag= false;

    AddressView presenter;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_login_title);
    }

    protected void initView() {
        setupToolbar();
        AppUtils.setStrikeThrough(forgetLabel);
        if(!hideFlag)
            errorView.setVisibility(View.GONE);
        presenter.attachView(this);
    }

    /**
     * Uses the same guard as openBinding and openForgetPassword. A current date inside the time
     * window, or an out-of-service config, shows the error_500_002 toast instead of navigating.
     */
    void openRegister() {
        if(TimeWindowUtils.isWithinTimeWindow(new Date()) || repository.getConfig().isOutOfService())
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        else
            RegisterActivity_.newIntentBuilder(this).startForResult(10082);
    }

    void openBinding() {
        if(TimeWindowUtils.isWithinTimeWindow(new Date()) || repository.getConfig().isOutOfService())
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        else
            BindingActivity_.intentBuilder(this).startForResult(10079);
    }

    void openForgetPassword() {
        if(TimeWindowUtils.isWithinTimeWindow(new Date()) || repository.getConfig().isOutOfService())
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        else
            ForgetPasswordActivity_.createIntentBuilder(this).start();
    }

    /**
     * Opens the submit dialog first, which showProgress or handleApiError later closes. ANDROID_ID
     * is read fresh on each attempt and passed as the third argument.
     */
    void login() {
        showSubmitDialog();
        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        presenter.showAddress(accountInput.getText().toString(), passwordInput.getText().toString(), deviceId);
    }

    void openNonLogin() {
        NonLoginActivity_.intent(this).startForResult(10101);
    }

    public void onDialogResult(int resultCode) {
        // 11111 goes through openRegister, so the same time-window guard applies. RESULT_OK finishes
        // with result 4.
        if (resultCode == 11111) {
            openRegister();
        } else if (resultCode == 11112) {
            finish();
        }else if(resultCode == RESULT_OK){
            setResult(4);
            finish();
        }
    }

    /**
     * Dismisses the submit dialog first. For status 000-886 only, the message must contain an
     * underscore. Example: A_B shows B when the locale country is TW and A otherwise, and any
     * parts after a second underscore are dropped. Every other status goes to the base handler.
     */
    @Override
    public void handleApiError(String status, String message) {
        dismissDialog();
        String errorCode = "000-886";
        if (AppUtils.isNotEmpty(status) && errorCode.equals(status)) {
            // the message holds both languages, separated by "_"
            String[] errorMessage = message.split("_");
            String associateMessages = errorMessage[0];
            String associateMessagect = errorMessage[1];
            Locale locale = this.getResources().getConfiguration().locale;
            if (locale.getCountry().equals("TW"))
                message = associateMessagect;
            else
                message = associateMessages;
            showErrorMessage(message);
        } else {
            super.handleApiError(status, message);
        }
    }

    /**
     * Finishes without setting a result when the child returned RESULT_OK.
     */
    public void onCancelResult(int resultCode) {
        if (resultCode == RESULT_OK)
            finish();
    }

    /**
     * A RESULT_OK from binding ends this screen with result 3.
     */
    public void onBindingResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            setResult(3);
            finish();
        }
    }

    void showTutorial() {
        int[] images = new int[]{R.drawable.tutorial_login_1};
        TutorialActivity_.newBuilder(this).images(images).start();
    }

    @Override
    public void showProgress() {
        // Result 5 means no session after login. Member status 2 opens renewal and finishes
        // without setting a result. Otherwise the result is RESULT_OK.
        dismissDialog();
        if(!userSession.isVerified()){
            setResult(5);
            finish();
        }else {
            if (userSession.getAccountStatus() == 2) {
                MemberRenewalActivity_.createBuilder(this).start();
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }


}
