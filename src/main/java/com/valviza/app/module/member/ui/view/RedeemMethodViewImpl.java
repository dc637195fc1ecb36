package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

import j.a.a.e.c_2;

/**
 * Build through create(): the constructor alone inflates nothing, so methodText and checkBox
 * remain null.
 */
public final class RedeemMethodViewImpl extends RedeemMethodView implements j.a.a.e.a, j.a.a.e.b {
    private boolean hasInflated = false;
    private final c_2 injector = new c_2();

    public RedeemMethodViewImpl(Context context) {
        super(context);
        this.inject();
    }

    /**
     * Calls onFinishInflate itself because a view built in code never gets that callback. This is
     * what inflates view_redeemable_bonus_point into this view and binds the fields.
     */
    public static RedeemMethodView create(Context context) {
        RedeemMethodViewImpl impl = new RedeemMethodViewImpl(context);
        impl.onFinishInflate();
        return impl;
    }

    private void inject() {
        c_2 previous = c_2.c(injector);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void G0(j.a.a.e.a finder) {

        methodText = (TextView) finder.Z(R.id.redeem_method);

        checkBox = (AppCompatRadioButton) finder.Z(R.id.checkbox);

        // A layout without R.id.checkbox is tolerated, but the row then never reports a check.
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
    public <T extends View> T Z(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // inflate with this as root attaches the layout as children. Without the flag, a second
        // onFinishInflate call would append a second copy of the whole layout.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_redeemable_bonus_point, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }
}
