/*
 * Wires MemberCardSelectBaseView to R.layout.view_member_card_select. The constructor loads the
 * physical and electronic card-size strings and registers this view with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged runs once. It binds the card-type label, makes a click open the CardTypeDialog and
 * sets the "-" placeholder.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.valviza.app.R;

public final class MemberCardSelectView_
        extends MemberCardSelectBaseView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean hasInflated = false;

    /**
     * Only this view is registered on it, so notifyViewChanged below reaches just this view's
     * onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public MemberCardSelectView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // register this view while its own notifier is the active one
        final org.androidannotations.api.view.OnViewChangedNotifier lastInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        final Resources resources = getContext().getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in the constructor, well before a dialog choice can call onSelected and read
        // them.
        normalCardSizeText = resources.getString(R.string.member_register_memberCardSize_physical);
        miniCardSizeText = resources.getString(R.string.member_register_memberCardSize_elec);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    public void onViewChanged(org.androidannotations.api.view.HasViews finder)
    {
        this.cardTypeText = finder.internalFindViewById(R.id.card_type);
        if (this.cardTypeText != null) {
            this.cardTypeText.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showSelectionDialog();
                }
            });
        }
        // Sets the label to "-" until the first onSelected replaces it with a card-size string.
        showDefaultText();
    }

    @Override
    public <T extends View>T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        if (!hasInflated) {
            hasInflated = true;
            // The layout must supply R.id.card_type for the lookup in onViewChanged to find the
            // label.
            inflate(getContext(), R.layout.view_member_card_select, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
