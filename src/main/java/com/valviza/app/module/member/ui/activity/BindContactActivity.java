/*
 * Lets a member bind an email address or a phone number to the account. The bindType field picks
 * the title, label, keyboard type, validation pattern and request type. setupView attaches this
 * screen to the presenter and calls showProduct; the reply arrives through showShipping, which
 * fills the current-value text, or through showNoShipping, which opens verification. submitBind
 * checks the input locally and sends a TypedValue request through the presenter only when the
 * input matches. onDestroy detaches the presenter.
 */
package com.valviza.app.module.member.ui.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.views.ProductView;
import com.valviza.app.views.ShippingView;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.model.MemberInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindContactActivity extends BaseActivity implements ShippingView {

    TextView titleText, valueText, labelText;

    EditText inputEdit;

    /**
     * Compared against the literal "email"; any other value takes the phone branch everywhere. It
     * must be set before getScreenTitle or setupView runs, because equals is called on it
     * directly.
     */
    String bindType;

    ProductView presenter;

    @Override
    protected String getScreenTitle() {
        if (bindType.equals("email")) {
            return getString(R.string.settings_bind_email);
        } else {
            return getString(R.string.settings_bind_phone);
        }
    }

    protected void setupView() {
        setupToolbar();
        presenter.attachView(this);

        if (bindType.equals("email")) {
            labelText.setText(getString(R.string.rebind_text_email));

            titleText.setText(R.string.rebind_message_email);
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        } else {
            labelText.setText(getString(R.string.rebind_text_phone));
            titleText.setText(R.string.rebind_message_sms);
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        presenter.showProduct();
    }

    void submitBind() {
        boolean valid;
        Pattern pattern;

        if (bindType.equals("email")) {
            pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$");
        } else {
            // Exactly eight digits and nothing else, so "1234567" and "1234 5678" both fail.
            pattern = Pattern.compile("^\\d{8}$");
        }

        String input = inputEdit.getText().toString();
        valid = matchesPattern(input, pattern);

        if (valid) {
            // The progress dialog goes up before the request is sent, not after.
            showSubmitDialog();
            TypedValue request = buildBindRequest();
            presenter.showProductDetail(request);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.rebind_error), Toast.LENGTH_SHORT).show();
        }
    }

    private TypedValue buildBindRequest() {
        TypedValue formData = new TypedValue();
        formData.setType(bindType);
        // The raw text is sent as typed, the same string that was validated above.
        formData.setValue(inputEdit.getText().toString());

        return formData;
    }

    void closePage() {
        finish();
    }

    @Override
    public void showShipping(MemberInfo memberInfo) {
        if (memberInfo.isOutOfService()) {
            showOutOfServiceDialog();
        } else {
            if (bindType.equals("email")) {
                // A null or empty value shows as "-" instead of a blank field.
                valueText.setText((memberInfo.getEmail() != null && !memberInfo.getEmail().isEmpty()) ? memberInfo.getEmail() : "-");
            } else {
                valueText.setText((memberInfo.getPhone() != null && !memberInfo.getPhone().isEmpty()) ? memberInfo.getPhone() : "-");
            }
        }
    }

    @Override
    public void showNoShipping() {
        openVerificationActivity();
    }


    private boolean matchesPattern(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        // find is used, but both patterns are anchored with ^ and $, so the whole input must
        // match, not just part of it.
        return matcher.find();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
