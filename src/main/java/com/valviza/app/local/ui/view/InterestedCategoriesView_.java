/*
 * Wires InterestSelectionView to its layout and resources. The constructor loads interestNames and
 * registers this view with its own notifier. onFinishInflate inflates view_interested_categories
 * into this view once and fires the notifier, which calls onViewChanged to bind
 * interestsContainer. Until then interestsContainer is null, so setSelectedInterests only works
 * after inflation.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valviza.app.R;

public final class InterestedCategoriesView_ extends InterestSelectionView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public InterestedCategoriesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        // Swaps in this view's notifier so the registration below lands on it, then puts the
        // previous one back so other views keep theirs.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        Resources resources = getContext().getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.interestNames = resources.getStringArray(R.array.member_register_interests);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.interestsContainer = (LinearLayout) finder.internalFindViewById(R.id.container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating duplicate children.
        if (!this.initialized) {
            this.initialized = true;
            LinearLayout.inflate(this.getContext(), R.layout.view_interested_categories, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }
}
