/*
 * Single-line text form field. setup stores the form key, the compulsory flag and the label, and
 * shows the label with a trailing asterisk when the field is compulsory. validate checks the typed
 * text, and showError/clearError recolour the label and the underline. The three view fields start
 * null and must be assigned by a subclass after inflation, before setup or any other method that
 * touches them runs.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.local.util.InputValidator;

import java.util.List;

public class FormEditTextBase extends FormFieldBase {

    /**
     * Assigned by the subclass once the layout is inflated; calling a view-touching method earlier
     * throws NullPointerException.
     */
    TextView labelView;

    EditText valueView;

    View lineView;

    private String label;

    public FormEditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void focusInput() {
        valueView.requestFocus();
    }

    @Override
    public boolean validate() {
        //Do not allow empty
        if (valueView.getText().length() > 0 && InputValidator.isSafeInput(getValue(), false)) {
            clearError();
            return true;
        }
        showError();
        return false;
    }

    public void setup(String label, String formKey, boolean compulsory) {
        this.compulsory = compulsory;
        this.formKey = formKey;
        this.label = label;
        // For example, label "Name" with compulsory true shows "Name*", while getLabel still
        // returns "Name".
        labelView.setText(compulsory ? label + "*" : label);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getValue() {
        return valueView.getText().toString();
    }

    public void showError() {
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.form_error));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_error));
    }

    public void clearError() {
        labelView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_transparent));
    }

    public void setValue(String value) {
        valueView.setText(value);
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
