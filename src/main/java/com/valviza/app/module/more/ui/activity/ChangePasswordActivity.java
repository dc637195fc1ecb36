/*
 * Builds a three-field password form, checks it locally, and passes the current and new password
 * to the presenter. The screen closes with a toast once the presenter reports success. Input that
 * fails validation never reaches the presenter; its errors are listed in a dialog instead. The
 * presenter is attached after the form is built and detached before the activity is destroyed.
 */
package com.valviza.app.module.more.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.member.contract.ChangePasswordPresenter;
import com.valviza.app.member.contract.ChangePasswordView;
import com.valviza.app.local.ui.view.register.FieldConfig;
import com.valviza.app.local.ui.view.register.FormField;
import com.valviza.app.local.ui.view.register.FormView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {
    FormView form;

    ChangePasswordPresenter presenter;

    private void buildPasswordForm() {
        FieldConfig oldPasswordField = new FieldConfig();
        oldPasswordField.setLabel(getString(R.string.settings_change_password_hint_password));
        // submitForm reads this key back from collectValues.
        oldPasswordField.setKey("oldPassword");
        oldPasswordField.setPassword(true);
        oldPasswordField.setRequired(true);
        form.addField(FormView.FieldType.EDIT, oldPasswordField);

        FieldConfig newPasswordField = new FieldConfig();
        final SpannableString newPasswordHintText = new SpannableString(getString(R.string.settings_change_password_hint_newPassword));
        // Sizes the whole hint to 15; the true flag makes that value density-independent (dip)
        // rather than pixels.
        newPasswordHintText.setSpan(new AbsoluteSizeSpan(15, true), 0, newPasswordHintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newPasswordField.setHintText(newPasswordHintText);
        newPasswordField.setLabel(getString(R.string.settings_change_password_hint_newPassword));
        newPasswordField.setKey("newPassword");
        newPasswordField.setMinLength(8);
        newPasswordField.setPassword(true);
        newPasswordField.setRequired(true);
        // Needs at least one digit, one uppercase and one lowercase letter in 8 or more
        // characters: "Passw0rd" passes, while "password1" fails because it has no uppercase
        // letter.
        newPasswordField.setPattern(Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$"));

        // addField returns the field it created, which the confirm field below needs as its match
        // target.
        FormField newPasswordEdit = form.addField(FormView.FieldType.EDIT, newPasswordField);

        FieldConfig confirmNewPasswordField = new FieldConfig();
        final SpannableString confirmPasswordHintText = new SpannableString(getString(R.string.settings_change_password_hint_confirmNewPassword));
        confirmPasswordHintText.setSpan(new AbsoluteSizeSpan(15, true), 0, confirmPasswordHintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmNewPasswordField.setHintText(confirmPasswordHintText);
        confirmNewPasswordField.setLabel(getString(R.string.settings_change_password_hint_confirmNewPassword));
        confirmNewPasswordField.setMinLength(8);
        confirmNewPasswordField.setPassword(true);
        confirmNewPasswordField.setRequired(true);
        // Ties the confirm entry to the new-password field returned by addField above.
        confirmNewPasswordField.setMatchField(newPasswordEdit);

        form.addField(FormView.FieldType.EDIT, confirmNewPasswordField);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_change_password_title);
    }

    void setup() {
        setupToolbar();

        buildPasswordForm();

        presenter.attachView(this);
    }

    void onCancel() {
        finish();
    }

    void submitForm() {
        if (form.validate()) {
            // Shown before the request and dismissed in onPasswordChanged.
            showSubmitDialog();

            String currentPassword = form.collectValues().get("oldPassword");
            String newPassword = form.collectValues().get("newPassword");

            presenter.changePassword(currentPassword, newPassword);
        } else {
            // Each validation error goes on its own line in the dialog body.
            String errorString = TextUtils.join("\n", form.getFormErrorList());

            MaterialDialog.Builder errorDialogBuilder = new MaterialDialog.Builder(this);
            errorDialogBuilder.title(R.string.member_register_error_title);
            errorDialogBuilder.content(getString(R.string.member_register_error_content, errorString));
            errorDialogBuilder.positiveColorRes(R.color.text);
            errorDialogBuilder.positiveText(R.string.member_register_error_button);
            errorDialogBuilder.show();
        }
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling back into a view that is
        // being torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPasswordChanged() {
        dismissDialog();

        // Uses the application context because the activity finishes right after the toast is
        // shown.
        Toast.makeText(getApplicationContext(), getString(R.string.settings_change_password_success), Toast.LENGTH_SHORT).show();

        finish();
    }
}
