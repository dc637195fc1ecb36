/*
 * Six-field code entry with focus handling and a reset. moveFocus, called from a subclass's text
 * watchers, steps forward on one character and backward otherwise. getActivationCode joins the six
 * texts. clearCode empties every field, focuses the first one and forces the soft keyboard open.
 * The fields are assigned by a subclass after inflation, so every method here needs that to have
 * happened.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;
import com.valviza.app.util.UiHelper;

import java.util.Locale;

public class PasswordCodeBaseView extends LinearLayout {
    AppCompatEditText code1;
    AppCompatEditText code2;
    AppCompatEditText code3;
    AppCompatEditText code4;
    AppCompatEditText code5;
    AppCompatEditText code6;

    public PasswordCodeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearCode() {
        // Each setText fires that field's watcher, so moveFocus pulls focus back one step per
        // field; after code6 is cleared, focus sits on code5.
        code1.setText("");
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code5.setText("");
        code6.setText("");
        // Runs after all six clears so that it overrides the focus they left behind and ends on
        // code1.
        focusFirstCode();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard for code1 rather than relying on
        // the focus change alone.
        inputMethodManager.showSoftInput(code1, InputMethodManager.SHOW_FORCED);
    }

    public void focusFirstCode() {
        // requestFocus does nothing on a view that is not focusable, so both flags are set first.
        code1.setFocusable(true);
        code1.setFocusableInTouchMode(true);
        code1.requestFocus();
    }

    void moveFocus(TextView code, Editable editable) {
        // Two or more characters, as after a paste, count as no input and move focus backward.
        if (editable.length() == 1) {
            // forward focus if there is input
            switch (code.getId()) {
                case R.id.code_1:
                    code2.requestFocus();
                    break;

                case R.id.code_2:
                    code3.requestFocus();
                    break;

                case R.id.code_3:
                    code4.requestFocus();
                    break;

                case R.id.code_4:
                    code5.requestFocus();
                    break;

                case R.id.code_5:
                    code6.requestFocus();
                    break;

                case R.id.code_6:
                    // The sixth field has no successor, so it hides the keyboard instead.
                    UiHelper.hideKeyboard(getContext().getApplicationContext(), code);

                    break;
            }
        } else {
            // backward focus if there is no input
            switch (code.getId()) {
                case R.id.code_2:
                    code1.requestFocus();
                    break;

                case R.id.code_3:
                    code2.requestFocus();
                    break;

                case R.id.code_4:
                    code3.requestFocus();
                    break;

                case R.id.code_5:
                    code4.requestFocus();
                    break;

                case R.id.code_6:
                    code5.requestFocus();
                    break;
            }
        }
    }

    public String getActivationCode() {
        // For example, fields "9","8","7","6","5","4" give "987654"; empty fields add nothing, so
        // the result can be shorter than six.
        return String.format(Locale.getDefault(), "%s%s%s%s%s%s",
                code1.getText().toString(),
                code2.getText().toString(),
                code3.getText().toString(),
                code4.getText().toString(),
                code5.getText().toString(),
                code6.getText().toString()
        );
    }
}
