/*
 * Multi-line text form field with the same setup, value and validation flow as the single-line
 * field. It marks errors differently: it recolours the label and swaps the value box background
 * between bg_border_error and bg_border. labelView and valueView stay null until a subclass
 * assigns them after inflation.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.local.util.InputValidator;

import java.util.List;

public class FormMultiLineBase extends FormFieldBase {

    TextView labelView;

    EditText valueView;

    private String label;

    public FormMultiLineBase(Context context, AttributeSet attrs) {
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
        // The asterisk marks a compulsory field only in the visible label; getLabel returns the
        // plain text.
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
        valueView.setBackgroundResource(R.drawable.bg_border_error);
    }

    public void clearError() {
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        valueView.setBackgroundResource(R.drawable.bg_border);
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
