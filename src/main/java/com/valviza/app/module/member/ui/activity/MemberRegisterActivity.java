/*
 * Member registration form. setupFormFields builds the fields in a FormView, with the member id
 * kept in a separate EditField. A 7- or 16-digit member id, typed or scanned, asks the presenter
 * for staff info; showCart then sets isStaff and rebuilds the form without the birth-date fields
 * for staff. The phone or email radio choice decides which contact field is required and which
 * verify type is sent. Results return through clearCart on success or through handleApiError,
 * whose dialogs finish the screen with distinct result codes.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.request.BindingData;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.local.ui.view.register.FieldConfig;
import com.valviza.app.local.ui.view.register.FormField;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.LinkClickMovement;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.scan.ui.activity.BarcodeScanActivity_;
import com.valviza.app.views.CartView;
import com.valviza.app.views.ProfileView;

import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

public class MemberRegisterActivity extends BaseActivity implements CartView {
    FieldConfig nameField;
    EditField memberIdField;
    FormView registerForm;
    RadioGroup verifyMethodGroup;
    TextView tcText;
    AppCompatCheckBox tcCheckBox;
    ProfileView presenter;

    /**
     * Handles returned by addField, re-bound when the verification choice changes and validated on
     * submit.
     */
    private FormField phoneField;
    private FormField emailField;
    /**
     * Holds the isStaff value of the last build; starting at true while isStaff starts false lets
     * the first setupFormFields call go ahead.
     */
    private Boolean nonStaffFlag = true;
    private Boolean isStaff = false;
    /**
     * Name from the staff lookup, compared case-insensitively with the typed name on submit.
     */
    private String staffName = "";

    /**
     * Builds the form before attaching the presenter, so the fields exist before any callback
     * arrives.
     */
    void initForm() {
        setupToolbar();

        setupFormFields();

        presenter.attachView(this);
    }

    //look up staff info only for 7- or 16-digit card numbers
    private void onMemberIdChanged(String cardNo) {
        final int cardNoLength = cardNo.length();
        // Any other length, for example 10 digits, skips the lookup and falls back to the
        // non-staff layout.
        if (cardNoLength == 7 || cardNoLength == 16) {
            presenter.showName(cardNo);
        } else {
            isStaff = false;
            setupFormFields();
        }
    }

    private void setupFormFields() {
        //avoid multiple trigger
        if (nonStaffFlag == isStaff) {
            return;
        }
        nonStaffFlag = isStaff;

        registerForm.clearFields();

        //MEMBER ID (either 7 or 16 digits)
        FieldConfig field = new FieldConfig();
        field.setLabel(getString(R.string.member_register_hint_memberId));
        field.setKey("memberId");
        field.setRequired(true);
        field.setMaxLength(16);
        // The member id is bound to its own EditField rather than added to registerForm, so it is
        // validated and read apart from collectValues.
        memberIdField.bind(field);

        final AppCompatEditText memberIdView = memberIdField.getView();
        // Losing focus re-runs the check on the current text. isStaff is cleared first, so a short
        // id rebuilds a staff form as the non-staff one.
        memberIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    isStaff = false;
                    onMemberIdChanged(memberIdView.getText().toString());
                }
            }
        });

        nameField = new FieldConfig();
        nameField.setLabel(getString(R.string.member_register_hint_name));
        nameField.setKey("name");
        nameField.setRequired(true);
        registerForm.addField(FormView.FieldType.EDIT, nameField);

        //non-staff
        if (!isStaff) {
            //DOB - YEAR
            field = new FieldConfig();
            field.setLabel(getString(R.string.member_register_hint_dob_year));
            field.setKey("dob_year");
            field.setYear(true);
            field.setMaxLength(4);
            field.setRequired(true);
            // Exactly four digits, for example 1990; the month needs two, so July must be typed as
            // 07.
            field.setPattern(Pattern.compile("^\\d{4}$"));
            registerForm.addField(FormView.FieldType.EDIT, field);

            //DOB - MONTH
            field = new FieldConfig();
            field.setLabel(getString(R.string.member_register_hint_dob_month));
            field.setKey("dob_month");
            field.setMonth(true);
            field.setMaxLength(2);
            field.setRequired(true);
            field.setPattern(Pattern.compile("^\\d{2}$"));
            registerForm.addField(FormView.FieldType.EDIT, field);
        }

        //PHONE
        final FieldConfig phoneField2 = new FieldConfig();
        phoneField2.setLabel(getString(R.string.member_register_hint_phone));
        phoneField2.setKey("phone");
        phoneField2.setNumeric(true);
        phoneField2.setMaxLength(8);
        phoneField2.setRequired(verifyMethodGroup.getCheckedRadioButtonId() != R.id.verify_email);
        // Exactly eight digits; seven or nine fail.
        phoneField2.setPattern(Pattern.compile("^\\d{8}$"));
        phoneField = registerForm.addField(FormView.FieldType.EDIT, phoneField2);

        //EMAIL
        final FieldConfig emailField2 = new FieldConfig();
        emailField2.setLabel(getString(R.string.member_register_hint_email));
        emailField2.setKey("email");
        emailField2.setEmail(true);
        emailField2.setRequired(verifyMethodGroup.getCheckedRadioButtonId() == R.id.verify_email);
        // Required only when email verification is selected. The verification-method listener
        // decides which of phone and email is required; before any selection, phone is.
        emailField2.setPattern(Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"));
        emailField = registerForm.addField(FormView.FieldType.EDIT, emailField2);

        //PASSWORD
        field = new FieldConfig();
        field.setLabel(getString(R.string.member_register_hint_password));
        field.setKey("password");
        field.setRequired(true);
        field.setPassword(true);
        field.setMinLength(8);
        // At least eight characters with a digit, an uppercase and a lowercase letter: Abcdefg1
        // passes, abcdefg1 fails.
        field.setPattern(Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$"));
        final FormField passwordField = registerForm.addField(FormView.FieldType.EDIT, field);

        //PASSWORD CONFIRM
        field = new FieldConfig();
        field.setLabel(getString(R.string.member_register_hint_passwordConfirm));
        field.setRequired(true);
        field.setPassword(true);
        // Has no key, so it is left out of collectValues and only checked against the password
        // field.
        field.setMatchField(passwordField);
        registerForm.addField(FormView.FieldType.EDIT, field);

        // Replaced on every rebuild. Re-binding both fields pushes the new required flags onto the
        // views that already exist.
        verifyMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.verify_phone) {
                    phoneField2.setRequired(true);
                    emailField2.setRequired(false);

                    phoneField.bind(phoneField2);
                    emailField.bind(emailField2);
                } else {
                    phoneField2.setRequired(false);
                    emailField2.setRequired(true);

                    phoneField.bind(phoneField2);
                    emailField.bind(emailField2);
                }
            }
        });

        // Every link in the terms text posts the about page for the session language, whatever url
        // was tapped.
        tcText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_mobile)));
        tcText.setMovementMethod(new LinkClickMovement() {
            @Override
            public void onLinkClicked(String url) {
                bus.post(new TextValue(String.format("https://e-directory.store.example/share#!/about/%s",
                        CartTextUtils.toLocaleTag(userSession.getLanguage()))));
            }
        });
    }

    /**
     * Builds the request by key from the form. The birth date joins year and month with a slash,
     * so 1990 and 07 give "1990/07".
     */
    private BindingData buildRegisterRequest() {
        final BindingData data = new BindingData();

        final Map<String, String> values = registerForm.collectValues();

        data.setMemberId(memberIdField.getValue());
        data.setName(values.get("name"));
        data.setDob(values.get("dob_year") + "/" + values.get("dob_month"));
        data.setPhone(values.get("phone"));
        data.setEmail(values.get("email"));
        data.setPassword(values.get("password"));

        // Any selection other than verify_email, including none, sends "sms".
        if (verifyMethodGroup.getCheckedRadioButtonId() == R.id.verify_email) {
            data.setVerifyType("email");
        } else {
            data.setVerifyType("sms");
        }

        // Sends the staff state from the last lookup result, not from the current field text.
        data.setStaff(isStaff);

        return data;
    }

    @Override
    public void showCart(StaffInfo data) {
        //if staff number is not empty, means this is staff
        if (AppUtils.isNotEmpty(data.getStaffNo())) {
            isStaff = true;
            staffName = data.getName();
            // Both branches call setupFormFields, which skips the work when the layout already
            // matches isStaff.
            setupFormFields();
        } else {
            isStaff = false;
            setupFormFields();
        }
    }

    @Override
    public void clearCart() {
        dismissDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_binding_title);
    }

    void validateAndSubmit() {
        // Submissions inside the window from TimeWindowUtils are refused before any validation
        // runs.
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks stop at the first failure, in this order: member id, form fields, staff name, the
        // contact field for the chosen method, then the terms box.
        if (!memberIdField.validate()) {
            showErrorDialog(memberIdField.getLabel());
            return;
        }

        if (!registerForm.validate()) {
            showErrorDialog(TextUtils.join("\n", registerForm.getFormErrorList()));
            return;
        }

        // Applies only to staff; "ann lee" matches a looked-up "Ann Lee".
        if (isStaff && staffName != null && !staffName.equalsIgnoreCase(registerForm.collectValues().get("name"))) {
            Toast.makeText(getApplicationContext(), getString(R.string.member_binding_staff_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // These checks need an explicit radio choice; with none checked, only the form's own
        // required rules, where phone is required, apply.
        if (verifyMethodGroup.getCheckedRadioButtonId() == R.id.verify_phone && !phoneField.validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.member_binding_noPhone), Toast.LENGTH_SHORT).show();
            return;
        }

        if (verifyMethodGroup.getCheckedRadioButtonId() == R.id.verify_email && !emailField.validate()) {
            Toast.makeText(getApplicationContext(), getString(R.string.member_binding_noEmail), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!tcCheckBox.isChecked()) {
            Toast.makeText(getApplicationContext(), getString(R.string.member_register_tc_toast), Toast.LENGTH_SHORT).show();
            return;
        }

        showSubmitDialog();
        presenter.showProfile(buildRegisterRequest());
    }

    void onBarcodeResult(int resultCode, Intent data) {
        // Only RESULT_OK is handled; the cleaned number fills the member id and runs the same
        // length check and lookup as typing.
        if (resultCode == RESULT_OK) {
            //strip the padding around the scanned card number
            final String result = data.getStringExtra("barcode_result")
                    .replace("00000=000001", "")
                    .replace("=000000", "");

            memberIdField.setValue(result);

            onMemberIdChanged(result);
        }
    }

    void openTutorial() {
        TutorialActivity_.newBuilder(this)
                .images(new int[]{
                        R.drawable.tutorial_binding_1})
                .start();
    }

    void openBarcodeScan() {
        BarcodeScanActivity_.createIntent(this)
                .withHideMessage(true)
                .startForResult(10080);
    }

    /**
     * Wraps the message in the register-error content; it shows either the member id's label or
     * the form errors joined by newlines.
     */
    public void showErrorDialog(String errorMessage) {
        final com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.member_register_error_title);
        builder.content(getString(R.string.member_register_error_content, errorMessage));
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.member_register_error_button);
        builder.show();
    }

    /**
     * Takes a string resource id. Both buttons finish the screen, with back returning 11112 and
     * tell-me-more 11111, so the caller can tell which button was pressed.
     */
    private void showRegisterErrorDialog(int errorMessage) {
        dismissDialog();

        final com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.member_register_error_title);
        builder.content(errorMessage);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.member_binding_back);
        builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                setResult(11112);
                MemberRegisterActivity.this.finish();
            }
        });
        builder.negativeColorRes(R.color.text_dark);
        builder.negativeText(R.string.member_binding_tell_me_more);
        builder.onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                setResult(11111);
                MemberRegisterActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void handleApiError(String errorCode, String errorMessage) {
        // Two codes get their own dialogs, one through showErrorDialogAndExit and one through
        // showRegisterErrorDialog; every other code goes to BaseActivity.
        switch (errorCode) {
            case "400-018": {
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(errorCode));
                break;
            }
            case "400-020": {
                showRegisterErrorDialog(ErrorMessages.ERROR_MESSAGES.get(errorCode));
                break;
            }
            default: {
                super.handleApiError(errorCode, errorMessage);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before BaseActivity cleanup so late presenter results do not reach this view.
        presenter.detachView();
        super.onDestroy();
    }
}
