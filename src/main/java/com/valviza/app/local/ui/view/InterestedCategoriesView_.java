package com.valviza.app.local.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valviza.app.R;

/**
 * Fills the fields InterestSelectionView reads. interestNames is set in the constructor, before
 * the layout is inflated.
 */
public final class InterestedCategoriesView_ extends InterestSelectionView implements j.a.a.e.a, j.a.a.e.b {
    private boolean initialized = false;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public InterestedCategoriesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        j.a.a.e.c_2 previousInjector = j.a.a.e.c_2.c(this.viewChangedNotifier);
        Resources resources = getContext().getResources();
        j.a.a.e.c_2.b(this);
        // The order of this array must match SelectionLists.categoryNames, because a checkbox's
        // index is used in both.
        this.interestNames = resources.getStringArray(R.array.member_register_interests);
        j.a.a.e.c_2.c(previousInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        // interestsContainer must be set before setSelectedInterests adds checkboxes to it.
        this.interestsContainer = (LinearLayout) finder.Z(R.id.container);
    }

    @Override
    public <T extends View> T Z(int i) {
        return this.findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once, even if onFinishInflate runs again.
        if (!this.initialized) {
            this.initialized = true;
            LinearLayout.inflate(this.getContext(), R.layout.view_interested_categories, this);
            this.viewChangedNotifier.a(this);
        }

        super.onFinishInflate();
    }
}
