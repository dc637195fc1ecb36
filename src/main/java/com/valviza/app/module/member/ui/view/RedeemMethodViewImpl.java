/*
 * Builds the concrete RedeemMethodView: it inflates view_redeemable_bonus_point into itself, finds
 * the label and radio button, and routes the button's check changes to notifyChecked. The
 * constructor registers the view on its own OnViewChangedNotifier. onFinishInflate inflates the
 * layout and fires that notifier, which runs onViewChanged. create performs both steps, so a view
 * built through it is ready to use.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RedeemMethodViewImpl extends RedeemMethodView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public RedeemMethodViewImpl(Context context) {
        super(context);
        this.inject();
    }

    public static RedeemMethodView create(Context context) {
        RedeemMethodViewImpl impl = new RedeemMethodViewImpl(context);
        impl.onFinishInflate();
        return impl;
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current, so injector is swapped
     * in for that call and the previous notifier is restored. This keeps the view off any other
     * notifier.
     */
    private void inject() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {

        methodText = (TextView) finder.internalFindViewById(R.id.redeem_method);

        checkBox = (AppCompatRadioButton) finder.internalFindViewById(R.id.checkbox);

        // If the layout has no R.id.checkbox, checks are never forwarded and checkBox stays null.
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    notifyChecked(isChecked);
                }
            });
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_redeemable_bonus_point, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
