/*
 * Logs in a non-registered member. submitLogin checks that username and password are non-empty,
 * and when one is missing it shows a toast naming that field. Otherwise it sends both values with
 * the device's ANDROID_ID to the presenter behind a submit dialog. showError, also reached from
 * onVerifyResult on RESULT_OK, starts HuntActivity_ for a verified session and the verification
 * screen otherwise, and finishes in both cases. Forgot-password is blocked with a toast inside the
 * configured time window or while the config is out of service.
 */
package com.valviza.app.module.member.ui.activity;

import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.views.ErrorView;
import com.valviza.app.views.LoginView;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.game.ui.activity.HuntActivity_;

import java.util.Date;

public class NonRegisterLoginActivity extends BaseActivity implements ErrorView {

    LoginView presenter;

    EditText usernameInput;

    EditText passwordInput;

    TextView hintView;


    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_nonlogin_title);
    }

    void initView() {
        setupToolbar();
        AppUtils.setStrikeThrough(hintView);
        presenter.attachView(this);
    }

    void onCancel() {
        finish();
    }

    void onForgetPassword() {
        Date current = new Date();
        // Either condition alone blocks the forgot-password screen.
        boolean showAlert = TimeWindowUtils.isWithinTimeWindow(current) || repository.getConfig().isOutOfService();
        if (showAlert) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ForgetPasswordActivity_.createIntentBuilder(this).start();
        }
    }

    void submitLogin() {
        // The username is checked first, so when both fields are empty only the username toast
        // appears.
        if (AppUtils.isEmpty2(usernameInput.getText().toString())) {
            String username = getResources().getString(R.string.member_nonlogin_username_hint);
            // The field's hint text is put into the shared error template, so one string serves
            // both fields.
            String error = String.format(getResources().getString(R.string.non_register_error), username);
            Toast.makeText(getApplicationContext(),
                    error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppUtils.isEmpty2(passwordInput.getText().toString())) {
            String password = getResources().getString(R.string.member_login_password_hint);
            String error = String.format(getResources().getString(R.string.non_register_error), password);
            Toast.makeText(getApplicationContext(),
                    error, Toast.LENGTH_SHORT).show();
            return;
        }
        showSubmitDialog();
        // ANDROID_ID is sent with the credentials as the device id.
        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        presenter.showLogin(usernameInput.getText().toString(), passwordInput.getText().toString(), deviceId);
    }

    void openRegister() {
        // The dialog stays up until dismissDialog is called, which onVerifyResult does first.
        showSubmitDialog();
        NonRegisterActivity_.intent(this).startForResult(10102);
    }

    public void onVerifyResult(int resultCode) {
        dismissDialog();
        if (resultCode == RESULT_OK) {
            showError();
        }
    }

    @Override
    public void showError() {
        dismissDialog();
        // A verified session starts HuntActivity_ and sets RESULT_OK; an unverified one opens
        // verification with no result set.
        if (userSession.isVerified()) {
            HuntActivity_.intentFor(this).start();
            setResult(RESULT_OK);
        } else {
            openVerificationActivity();
        }
        finish();
    }

    void showTutorial() {
        // The tutorial gets a single image.
        TutorialActivity_.newBuilder(this).images(new int[]{R.drawable.tutorial_login_1}).start();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
