/*
 * Text field labelled by its hint, used for e-mail or phone input. setup clears the text and shows
 * the label as the hint, with an asterisk when compulsory. setupInput also picks the keyboard type
 * and stores an optional regular expression. validate requires non-empty text in which the pattern
 * finds a match, and errors are shown by recolouring the hint and the underline.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;

import java.util.List;
import java.util.regex.Pattern;

public class FormTextViewBase extends FormFieldBase {

    EditText valueView;

    View lineView;

    /**
     * Null means no pattern check; it is set only through setupInput.
     */
    private Pattern pattern;
    private String label;

    public FormTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses find, so a match anywhere in the text is enough unless the pattern itself is anchored.
     * For example, pattern "@" accepts "a@b" and rejects "ab".
     */
    private boolean matchesPattern() {
        if (pattern != null) {
            return pattern.matcher(getValue()).find();
        }
        return true;
    }

    @Override
    public void focusInput() {
        valueView.requestFocus();
    }

    @Override
    public boolean validate() {
        // Length is checked first, so an empty field fails without the pattern being run.
        if (valueView.getText().length() > 0 && matchesPattern()) {
            clearError();
            return true;
        }
        showError();
        return false;
    }

    public void setup(String label, String formKey, boolean compulsory) {
        // Clearing the text means a reused field starts empty on each setup.
        valueView.setText("");
        this.compulsory = compulsory;
        this.formKey = formKey;
        this.label = label;
        // The label lives only in the hint, so it disappears from view once text is typed.
        valueView.setHint(compulsory ? label + "*" : label);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getValue() {
        return valueView.getText().toString();
    }

    // inputType 1 selects an e-mail field, anything else a phone field
    public void setupInput(String label, String formKey, boolean compulsory,
                           int inputType, Pattern pattern) {
        // setup runs first, so the text is cleared and the hint set before the input type changes.
        setup(label, formKey, compulsory);
        if (inputType == 1) {
            valueView.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            valueView.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Replaces any earlier pattern; passing null turns the pattern check off.
        this.pattern = pattern;
    }

    public void showError() {
        valueView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.form_error));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_error));
    }

    public void clearError() {
        valueView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_transparent));
    }

    @Override
    public boolean hasMultipleLabels() {
        return false;
    }

    @Override
    public List<String> getLabels() {
        return null;
    }
}
