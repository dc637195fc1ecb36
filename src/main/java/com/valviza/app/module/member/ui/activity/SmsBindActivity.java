package com.valviza.app.module.member.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;

import com.valviza.app.views.PointsView;

/**
 * Activation-code screen whose verification type is "sms".
 */
public class SmsBindActivity extends ActivationCodeActivity {

    @Override
    public String getVerificationType() {
        return "sms";
    }

    // PhoneVerificationActivity_ fills these under its own names; initView hands them over to the
    // fields of ActivationCodeActivity before the screen is set up.
    PointsView backgroundPresenter;
    ImageView editButton;
    EditText resendValueInput;

    void initView() {
        presenter = backgroundPresenter;
        logoView = editButton;
        codeInput = resendValueInput;
        startResendCountdown();
    }

    void editNumber() {
        enableCodeInput();
    }
}
