/*
 * Holds six single-character code fields and moves focus between them. moveFocus, driven by a
 * subclass's text watchers, steps forward when a field holds exactly one character and backward
 * otherwise. getActivationCode joins the six texts in field order. The fields are assigned by a
 * subclass after inflation, so both methods may only run after that.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;
import com.valviza.app.util.UiHelper;

import java.util.Locale;

public class CodeInputView extends LinearLayout {

    /**
     * Kept in order: moveFocus maps the ids code_1 to code_6 onto these fields one to one, and
     * getActivationCode reads them in the same order.
     */
    AppCompatEditText code1;
    AppCompatEditText code2;
    AppCompatEditText code3;
    AppCompatEditText code4;
    AppCompatEditText code5;
    AppCompatEditText code6;

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void moveFocus(TextView code, Editable editable) {
        // Only exactly one character counts as input. An empty field, or one holding two or more
        // characters such as after a paste, takes the backward branch.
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
                    // The sixth field has no successor, so a filled sixth entry hides the keyboard
                    // instead of moving focus.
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
        // Empty fields add nothing, so "1","2","","4","5","6" yields the five-character "12456".
        // The default locale does not change plain %s of strings.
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
