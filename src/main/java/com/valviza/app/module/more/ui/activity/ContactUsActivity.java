/*
 * Collects a contact enquiry (title, name, enquiry type, a reply channel and a message), validates
 * it through a FormValidator and sends it as ContactUsData through the presenter. The contact
 * method radio group switches the single contact-info field between email and phone input, and
 * submitForm reads the chosen method to decide which of the two fields to fill. For logged-in
 * users, setup loads the profile to prefill name and title and to record the member id sent with
 * the message. Leaving with a non-empty message asks first, and a successful send shows a dialog
 * whose confirm closes the screen.
 */
package com.valviza.app.module.more.ui.activity;

import android.text.TextUtils;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.member.contract.ContactUsPresenter;
import com.valviza.app.member.contract.ContactUsView;
import com.valviza.app.feature.contact.ui.dialog.BaseContactDialog;
import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;
import com.valviza.app.feature.contact.ui.dialog.ContactSuccessDialog;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.dialogs.twobutton.TwoButtonDialog;
import com.valviza.app.local.dialogs.twobutton.TwoButtonDialogBase;
import com.valviza.app.local.ui.view.form.FormEditTextBase;
import com.valviza.app.local.ui.view.form.FormMultiLineBase;
import com.valviza.app.local.ui.view.form.FormRadioGroupBase;
import com.valviza.app.local.ui.view.form.FormRadioThreeGroupBase;
import com.valviza.app.local.ui.view.form.FormTextViewBase;
import com.valviza.app.local.ui.view.form.FormValidator;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.regex.Pattern;

public class ContactUsActivity extends BaseActivity implements ContactUsView {
    FormMultiLineBase messageField;
    
    FormTextViewBase contactInfoField;
    
    FormRadioThreeGroupBase enquiryField;
    
    FormEditTextBase nameField;
    
    FormRadioGroupBase titleField;
    
    FormRadioGroupBase contactMethodField;
    
    ContactUsPresenter presenter;
    
    String titleLabel;
    
    String nameLabel;
    
    String enquiryLabel;
    
    String emailLabel;
    
    String phoneLabel;
    
    String contactMethodLabel;
    
    String contentLabel;
    
    String[] titleOptions;
    
    String[] enquiryOptions;
    
    String[] contactMethodOptions;
    
    /**
     * Set only by showProfile; it stays null for guests or until the profile load answers, and
     * submitForm then sends an empty id.
     */
    private String memberId;
    
    /**
     * Created in buildFormFields, so validate and getErrorLabels need setup to have run first.
     */
    private FormValidator form;
    
    private void showLeaveDialog() {
        TwoButtonDialog.TwoButtonDialogBuilder contactDialogBuilder = TwoButtonDialog.builder();
        contactDialogBuilder.header(R.string.contact_dialog_leave_header);
        contactDialogBuilder.message(R.string.contact_dialog_leave_message);
        contactDialogBuilder.yesText(R.string.contact_dialog_leave_positive);
        contactDialogBuilder.noText(R.string.contact_dialog_leave_negative);
        
        TwoButtonDialogBase dialog = contactDialogBuilder.build();
        // Only the dismiss action closes the screen; confirming leaves the user on the form.
        dialog.setCallback(new ContactDialogListener() {
            @Override
            public void onConfirm() {
                // do nothing
            }
            
            @Override
            public void onDismiss() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "DIALOG");
    }
    
    private void showCloseDialog() {
        BaseContactDialog dialogBuilder = ContactSuccessDialog.newInstance().build();
        // The roles are reversed from the leave dialog: here confirm closes the screen and dismiss
        // keeps it open.
        dialogBuilder.setListener(new ContactDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }
            
            @Override
            public void onDismiss() {
                // do nothing
            }
        });
        dialogBuilder.show(getSupportFragmentManager(), "DIALOG");
    }
    
    // Switches the contact info field between email and phone input.
    private void onContactMethodChanged(final Pattern emailPattern, final int position, final String value) {
        // Position 0 is the first contact method option, the one submitForm treats as email; any
        // other position switches to phone.
        if (position == 0) {
            contactInfoField.setupInput(emailLabel, "email", true, 1, emailPattern);
        } else {
            // Matches exactly eight digits, so "91234567" passes while "9123456" or "912-34567"
            // fail.
            Pattern phonePattern = Pattern.compile("^\\d{8}$");
            contactInfoField.setupInput(phoneLabel, "phone", true, 0, phonePattern);
        }
    }
    
    private void buildFormFields() {
        form = new FormValidator();
        
        titleField.setup(titleLabel, titleOptions, new String[] { "MR", "MS" }, "title", true, -1);
        form.addField(titleField);
        
        nameField.setup(nameLabel, "name", true);
        form.addField(nameField);
        
        enquiryField.setup(enquiryLabel, enquiryOptions, new String[] { "MEMBER", "GENERAL", "TECHNICAL" }, "enquiry", true, -1);
        form.addField(enquiryField);
        
        Pattern emailPattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$");
        // Email is configured first, before any contact method change fires.
        contactInfoField.setupInput(emailLabel, "email", true, 1, emailPattern);
        
        // The same array is passed as both arrays, so whichever one getValue draws from,
        // submitForm can compare its result with contactMethodOptions[0].
        contactMethodField.setup(contactMethodLabel, contactMethodOptions, contactMethodOptions, null, true, 0);
        contactMethodField.setOnCheckedChangeListener((position, value) -> onContactMethodChanged(emailPattern, position, value));
        form.addField(contactMethodField);
        form.addField(contactInfoField);
        
        messageField.setup(contentLabel, "content", true);
        form.addField(messageField);
    }
    
    @Override
    protected String getScreenTitle() {
        return getString(R.string.contact_title);
    }
    
    @Override
    protected void finishScreen() {
        // Only the message decides; other filled-in fields alone do not trigger the leave prompt.
        if (messageField.getValue().isEmpty()) {
            finish();
        } else {
            showLeaveDialog();
        }
    }
    
    void setup() {
        setupToolbar();
        buildFormFields();
        
        presenter.attachView(this);
        
        // Guests get no profile request and no progress dialog.
        if (userSession.isLogin()) {
            showSubmitDialog();
            presenter.loadProfile();
        }
    }
    
    void submitForm() {
        if (form.validate()) {
            ContactUsData contactUsData = new ContactUsData();
            contactUsData.setTitle(titleField.getValue());
            contactUsData.setName(nameField.getValue());
            contactUsData.setEnquiry(enquiryField.getValue());
            // The reply flag is always true.
            contactUsData.setReply(true);
            
            String contactMethod = contactMethodField.getValue();
            // Only one channel is sent; the other is set to an empty string rather than left
            // unset.
            if (contactMethod.equals(contactMethodOptions[0])) {
                contactUsData.setEmail(contactInfoField.getValue());
                contactUsData.setPhone("");
            } else {
                contactUsData.setPhone(contactInfoField.getValue());
                contactUsData.setEmail("");
            }
            
            contactUsData.setContent(messageField.getValue());
            // Both checks are needed: a logged-in user whose profile has not loaded yet, or was
            // out of service, still has a null memberId.
            if (userSession.isLogin() && memberId != null) {
                contactUsData.setMemberId(memberId);
            } else {
                contactUsData.setMemberId("");
            }
            
            // Dismissed by onMessageSent or handleApiError.
            showSubmitDialog();
            presenter.sendMessage(contactUsData);
        } else {
            String errorString = TextUtils.join("\n", form.getErrorLabels());
            
            MaterialDialog.Builder errorDialogBuilder = new MaterialDialog.Builder(this);
            errorDialogBuilder.title(R.string.contact_error_title);
            errorDialogBuilder.content(getString(R.string.contact_error_content, errorString));
            errorDialogBuilder.positiveColorRes(R.color.text);
            errorDialogBuilder.positiveText(R.string.contact_error_button);
            errorDialogBuilder.show();
        }
    }
    
    @Override
    public void showProfile(MemberInfo memberInfo) {
        dismissDialog();
        // An out-of-service account gets a dialog instead of prefilled fields, which leaves
        // memberId null.
        if (memberInfo.isOutOfService()) {
            showOutOfServiceDialog();
        } else {
            this.memberId = memberInfo.getMemberId();
            nameField.setValue(memberInfo.getMemberNameEnglish());
            
            // Only "M" selects the first radio button; every other gender value, including an
            // empty one, selects the second.
            if (memberInfo.getMemberGender().equals("M")) {
                titleField.setValue(R.id.radio_1);
            } else {
                titleField.setValue(R.id.radio_2);
            }
        }
    }
    
    @Override
    public void handleApiError(String errorCode, String errorMessage) {
        dismissDialog();
        
        // "401-001" logs the user out and "401-003" sets the account status code to "E", and
        // neither shows a message; any other code is looked up in ERROR_MESSAGES and the resource
        // it maps to is shown.
        switch (errorCode) {
        case "401-001":
            userSession.logout();
            break;
        case "401-003":
            userSession.setAccountStatusCode("E");
            break;
        default:
            int error = ErrorMessages.ERROR_MESSAGES.get(errorCode);
            showMessageRes(error);
        }
    }
    
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
    
    @Override
    public void onMessageSent() {
        dismissDialog();
        showCloseDialog();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishScreen instead of super, so the leave prompt also applies to the
        // back key.
        finishScreen();
    }
    
}
