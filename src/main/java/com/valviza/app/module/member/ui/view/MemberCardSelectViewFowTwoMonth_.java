package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.valviza.app.R;

/**
 * Binds the card type label and its click handler once the layout is inflated. The card size
 * labels are read in the constructor, so they exist before any selection.
 */
public final class MemberCardSelectViewFowTwoMonth_
        extends TwoMonthCardSelectBaseView
        implements j.a.a.e.a, j.a.a.e.b
{

    private boolean hasInflated = false;

    private final j.a.a.e.c_2 injector = new j.a.a.e.c_2();

    public MemberCardSelectViewFowTwoMonth_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // register this view while its own notifier is the active one
        final j.a.a.e.c_2 lastInjector = j.a.a.e.c_2.c(injector);
        final Resources resources = getContext().getResources();
        j.a.a.e.c_2.b(this);
        // onSelected copies these strings into cardTypeText, so they must be set before a card
        // type can be chosen.
        normalCardSizeText = resources.getString(R.string.member_register_memberCardSize_physical);
        miniCardSizeText = resources.getString(R.string.member_register_memberCardSize_elec);
        j.a.a.e.c_2.c(lastInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder)
    {
        this.cardTypeText = finder.Z(R.id.card_type);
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
        // Runs after binding, so the label reads "-" until the first selection.
        showDefaultText();
    }

    @Override
    public <T extends View>T Z(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_member_card_select, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

}
