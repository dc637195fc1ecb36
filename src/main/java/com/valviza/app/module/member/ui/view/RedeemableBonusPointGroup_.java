package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valviza.app.R;

/**
 * Unlike the other views here, onFinishInflate inflates no layout. Any container looked up in onViewChanged
 * must already be among this view's children.
 */
public final class RedeemableBonusPointGroup_
        extends PaymentMethodListView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean hasInflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RedeemableBonusPointGroup_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // register this view while its own notifier is the active one
        final org.androidannotations.api.view.OnViewChangedNotifier lastInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder)
    {
        LinearLayout container = (LinearLayout)finder.internalFindViewById(R.id.container);
    }

    @Override
    public <T extends View>T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        // Set before injector.notifyViewChanged(this), so a repeated call only reaches super.
        if (!hasInflated) {
            hasInflated = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
