/*
 * Builds a six-field code entry on top of CodeInputView. The constructor registers this view with
 * its own OnViewChangedNotifier. The first onFinishInflate inflates R.layout.view_activation_code
 * into this view and fires that notifier, which calls back onViewChanged. onViewChanged stores the
 * six fields and attaches a TextWatcher to each. Every watcher hands the field's finished text to
 * CodeInputView.moveFocus, so focus walks forward or backward as digits are typed or deleted.
 * Until onFinishInflate has run once, code1 to code6 are still null.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valviza.app.R;

/**
 * Adds layout inflation and view binding to CodeInputView. The layout is inflated once, in
 * onFinishInflate, and the six code fields and their watchers are bound in onViewChanged.
 */
public final class ActivationCodeView_
        extends CodeInputView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Set before inflating, so a repeated onFinishInflate call skips both the inflate and
     * injector.notifyViewChanged(this) and only reaches super.
     */
    private boolean hasInflated = false;

    /**
     * Belongs to this instance only. notifyViewChanged on it reaches just the listeners registered
     * while it was the active notifier in init, which is how this view's own onViewChanged gets
     * called.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ActivationCodeView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Registration happens in the constructor, before the framework calls onFinishInflate, so
        // the listener is already in place when the notifier fires.
        init();
    }

    private void init()
    {
        // register this view while its own notifier is the active one
        final org.androidannotations.api.view.OnViewChangedNotifier lastInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Passes back the value returned by the first replaceNotifier call, so whatever was active before this
        // constructor is restored. Keep registerOnViewChangedListener(this) between the two calls.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    public void onViewChanged(org.androidannotations.api.view.HasViews finder)
    {
        // moveFocus and getActivationCode dereference all six fields, so the layout must contain
        // views with ids code_1 to code_6; a missing id leaves the matching field null.
        this.code1 = finder.internalFindViewById(R.id.code_1);
        this.code2 = finder.internalFindViewById(R.id.code_2);
        this.code3 = finder.internalFindViewById(R.id.code_3);
        this.code4 = finder.internalFindViewById(R.id.code_4);
        this.code5 = finder.internalFindViewById(R.id.code_5);
        this.code6 = finder.internalFindViewById(R.id.code_6);
        {
            // The local shadows the field of the same name, and the anonymous watcher captures
            // this local, so each watcher passes the exact view it was attached to.
            TextView code1 = finder.internalFindViewById(R.id.code_1);
            if (code1 != null) {
                // Watchers are added only here, and onViewChanged is reached only on the first
                // onFinishInflate, so a repeated onFinishInflate adds no second watcher to a
                // field.
                code1.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        // Fires after any change, including text set from code. For example,
                        // typing "7" into an empty code_1 leaves length 1, so moveFocus moves
                        // focus to code2.
                        moveFocus(code1, editable);
                    }

                    // Only the finished text matters for moving focus, so the before and during
                    // callbacks do nothing.
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
        {
            TextView code2 = finder.internalFindViewById(R.id.code_2);
            if (code2 != null) {
                code2.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        moveFocus(code2, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
        {
            TextView code3 = finder.internalFindViewById(R.id.code_3);
            if (code3 != null) {
                code3.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        moveFocus(code3, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
        {
            TextView code4 = finder.internalFindViewById(R.id.code_4);
            if (code4 != null) {
                code4.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        moveFocus(code4, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
        {
            TextView code5 = finder.internalFindViewById(R.id.code_5);
            if (code5 != null) {
                code5.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        moveFocus(code5, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
        {
            TextView code6 = finder.internalFindViewById(R.id.code_6);
            if (code6 != null) {
                code6.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        moveFocus(code6, editable);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }
                });
            }
        }
    }

    /**
     * Returns null when no descendant has the id, which is why onViewChanged checks each lookup before adding
     * a watcher.
     */
    @Override
    public <T extends View>T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    /**
     * The layout is attached before injector.notifyViewChanged(this) runs, and super.onFinishInflate runs on every
     * call, whether or not inflation happened.
     */
    @Override
    public void onFinishInflate()
    {
        if (!hasInflated) {
            hasInflated = true;
            // Inflating with this view as root attaches the layout's views as its children, so the
            // findViewById in internalFindViewById can reach code_1 to code_6.
            inflate(getContext(), R.layout.view_activation_code, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
