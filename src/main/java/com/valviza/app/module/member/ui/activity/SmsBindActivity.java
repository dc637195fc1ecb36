package com.valviza.app.module.member.ui.activity;

/**
 * Activation-code screen whose verification type is "sms".
 */
public class SmsBindActivity extends ActivationCodeActivity {

    @Override
    public String getVerificationType() {
        return "sms";
    }
}
