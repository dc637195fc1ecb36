/*
 * Wires PasswordCodeBaseView to R.layout.view_password_code. The constructor registers this view
 * with its own OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged. onViewChanged stores the six fields as AppCompatEditText
 * and attaches a TextWatcher to each, which passes every finished edit to
 * PasswordCodeBaseView.moveFocus. clearCode, focusFirstCode and getActivationCode on the base
 * class depend on this binding having run.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;

/**
 * Adds layout inflation and view binding to PasswordCodeBaseView. The layout is inflated once, and
 * the six code fields and their watchers are bound in onViewChanged.
 */
public final class PasswordCodeView_ extends PasswordCodeBaseView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Set before inflating, so a repeated onFinishInflate call skips the inflate and
     * injector.notifyViewChanged(this) and only calls super.
     */
    private boolean hasInflated = false;
    /**
     * A fresh notifier per instance, so notifyViewChanged in onFinishInflate only reaches
     * listeners registered during this view's init.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PasswordCodeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration must precede the framework's onFinishInflate call, or notifyViewChanged
        // would find no listener and the fields would stay null.
        init();
    }

    private void init() {
        // register this view while its own notifier is the active one
        final org.androidannotations.api.view.OnViewChangedNotifier lastInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the value returned by the first replaceNotifier call. registerOnViewChangedListener(this) must stay between the two
        // calls.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The cast requires code_1 to code_6 in the layout to be AppCompatEditText views; a
        // missing id yields null, which passes through the cast and leaves the field null.
        this.code1 = (AppCompatEditText) finder.internalFindViewById(R.id.code_1);
        this.code2 = (AppCompatEditText) finder.internalFindViewById(R.id.code_2);
        this.code3 = (AppCompatEditText) finder.internalFindViewById(R.id.code_3);
        this.code4 = (AppCompatEditText) finder.internalFindViewById(R.id.code_4);
        this.code5 = (AppCompatEditText) finder.internalFindViewById(R.id.code_5);
        this.code6 = (AppCompatEditText) finder.internalFindViewById(R.id.code_6);
        {
            // The local shadows the field and is what the watcher captures, so moveFocus always
            // receives the view this watcher is attached to.
            TextView code1 = finder.internalFindViewById(R.id.code_1);
            if (code1 != null) {
                code1.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        // Qualified with the outer instance because the call is made from inside
                        // the anonymous TextWatcher. For example, deleting the digit in code_3
                        // leaves length 0 and moves focus to code2.
                        PasswordCodeView_.this.moveFocus(code1, editable);
                    }

                    // Only the finished text is used, so the before and during callbacks are
                    // empty.
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            TextView code2 = finder.internalFindViewById(R.id.code_2);
            if (code2 != null) {
                code2.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        PasswordCodeView_.this.moveFocus(code2, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            TextView code3 = finder.internalFindViewById(R.id.code_3);
            if (code3 != null) {
                code3.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        PasswordCodeView_.this.moveFocus(code3, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            TextView code4 = finder.internalFindViewById(R.id.code_4);
            if (code4 != null) {
                code4.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        PasswordCodeView_.this.moveFocus(code4, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            TextView code5 = finder.internalFindViewById(R.id.code_5);
            if (code5 != null) {
                code5.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        PasswordCodeView_.this.moveFocus(code5, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            TextView code6 = finder.internalFindViewById(R.id.code_6);
            if (code6 != null) {
                code6.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        PasswordCodeView_.this.moveFocus(code6, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
    }

    /**
     * Returns null when no descendant has the id, which is why onViewChanged checks each watcher target.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The layout is attached before injector.notifyViewChanged(this), and super.onFinishInflate runs on every
     * call.
     */
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            // Attaches the layout's views as children of this view before the notifier runs, so
            // findViewById can see them in onViewChanged.
            LinearLayout.inflate(getContext(), R.layout.view_password_code, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
