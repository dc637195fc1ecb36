package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valviza.app.R;

/**
 * Unlike the other views here, onFinishInflate inflates no layout. Any container looked up in G0
 * must already be among this view's children.
 */
public final class RedeemableBonusPointGroup_
        extends PaymentMethodListView
        implements j.a.a.e.a, j.a.a.e.b
{

    private boolean hasInflated = false;

    private final j.a.a.e.c_2 injector = new j.a.a.e.c_2();

    public RedeemableBonusPointGroup_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // register this view while its own notifier is the active one
        final j.a.a.e.c_2 lastInjector = j.a.a.e.c_2.c(injector);
        j.a.a.e.c_2.b(this);
        j.a.a.e.c_2.c(lastInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder)
    {
        LinearLayout container = (LinearLayout)finder.Z(R.id.container);
    }

    @Override
    public <T extends View>T Z(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        // Set before injector.a(this), so a repeated call only reaches super.
        if (!hasInflated) {
            hasInflated = true;
            injector.a(this);
        }
        super.onFinishInflate();
    }

}
