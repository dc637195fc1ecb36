/*
 * Email variant of the code-verification screen; it supplies only the type "email".
 */
package com.valviza.app.module.member.ui.activity;

public class EmailActivationActivity extends ActivationCodeActivity {
    @Override
    public String getVerificationType() {
        return "email";
    }
}
