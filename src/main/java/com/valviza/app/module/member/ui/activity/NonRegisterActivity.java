/*
 * Registers a member without full signup, using a phone number as the username and a password
 * typed twice, and requires the terms checkbox. setupView attaches the presenter and renders the
 * terms text as HTML whose links post a TextValue with a localized page address on the event bus.
 * submitRegister checks the checkbox, then the username length, then the two passwords, and shows
 * one toast for the first failure. Only when all checks pass does it send a DeviceDetailsRequest
 * through the presenter. showEmpty handles success by closing with RESULT_OK and opening
 * verification. Two toggle methods switch each password field between masked and plain text.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.res.Resources;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.views.CategoryView;
import com.valviza.app.views.EmptyView;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.util.CartTextUtils;

public class NonRegisterActivity extends BaseActivity implements EmptyView {

    EditText usernameEdit, passwordEdit, confirmPasswordEdit;

    ImageView passwordToggle, confirmPasswordToggle;

    AppCompatCheckBox tcCheckBox;

    TextView tcText;

    CategoryView presenter;

    void setupView() {
        setupToolbar();
        presenter.attachView(this);
        // HtmlCompat turns the resource's markup into spans, which lets the link part respond to
        // taps through the movement method below.
        tcText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_mobile)));
        tcText.setMovementMethod(new com.valviza.app.local.util.LinkClickMovement() {
            @Override
            public void onLinkClicked(String link) {
                // Every link in the text posts the same address, filled with a locale tag from the
                // session language, whatever target the link itself carries.
                bus.post(new TextValue(String.format("https://e-directory.example/share#!/about/%s", CartTextUtils.toLocaleTag(userSession.getLanguage()))));
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.non_register_title);
    }

    void passwordToggle() {
        // Any method other than HideReturns counts as hidden, including the field's initial one,
        // so the first tap always reveals the text.
        if (passwordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            // Set the password to be hidden
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Change the icon to "show password"
            passwordToggle.setImageResource(R.drawable.ic_show_password);
        } else {
            // Set the password to be visible
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Change the icon to "hide password"
            passwordToggle.setImageResource(R.drawable.ic_hide_password);
        }

        // Puts the cursor back at the end of the text after the switch. The null check covers a
        // field with no text object.
        Spannable spannable = passwordEdit.getText();
        if (spannable != null) {
            Selection.setSelection(spannable, spannable.length());
        }
    }

    // NonRegisterActivity_ binds the two eye buttons to these names.
    void togglePasswordVisibility() {
        passwordToggle();
    }

    void toggleConfirmPasswordVisibility() {
        confirmPasswordToggle();
    }

    void confirmPasswordToggle() {
        // Mirrors passwordToggle for the confirmation field and its own eye icon, with the same
        // first-tap behaviour.
        if (confirmPasswordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            // Set the password to be hidden
            confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Change the icon to "show password"
            confirmPasswordToggle.setImageResource(R.drawable.ic_show_password);
        } else {
            // Set the password to be visible
            confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Change the icon to "hide password"
            confirmPasswordToggle.setImageResource(R.drawable.ic_hide_password);
        }

        Spannable spannable = confirmPasswordEdit.getText();
        if (spannable != null) {
            Selection.setSelection(spannable, spannable.length());
        }
    }

    public void onRegisterResult(int resultCode) {
        // Any other result code leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void submitRegister() {

        if (tcCheckBox.isChecked()) {

            Resources resources = getResources();
            // The username must be an 8-digit phone number
            if (AppUtils.isEmpty(usernameEdit.getText().toString()) || usernameEdit.getText().length() != 8) {
                String register = resources.getString(R.string.member_nonlogin_username_hint);
                // The username hint text is inserted into the generic error template with
                // String.format.
                String text = String.format(resources.getString(R.string.non_register_error), register);
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();

                // Blank fields are checked before the match test, so two empty fields give the
                // password error instead of passing as equal.
                if (AppUtils.isEmpty(password) || AppUtils.isEmpty(confirmPassword)) {
                    String error = resources.getString(R.string.non_register_error_pwd);
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirmPassword)) {
                    String error = resources.getString(R.string.manageCreditCard_chanePwd_error);
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                } else {
                    // Dismissed in showEmpty once the presenter reports success.
                    showSubmitDialog();
                    DeviceDetailsRequest request = buildRegisterRequest();
                    presenter.showCategory(request);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.member_register_tc_toast), Toast.LENGTH_SHORT).show();
        }
    }

    private DeviceDetailsRequest buildRegisterRequest() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        DeviceDetailsRequest request = new DeviceDetailsRequest();
        // Only the phone, the first password and a fixed OS name go into the request. The
        // confirmation has already been compared in submitRegister.
        request.setPhone(username);
        request.setPassword(password);
        request.setDeviceOs("Android");
        return request;
    }

    @Override
    public void showEmpty() {
        dismissDialog();
        // RESULT_OK is set before finish so the caller receives it. Verification is then started
        // from this finishing activity.
        setResult(RESULT_OK);
        finish();
        openVerificationActivity();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
