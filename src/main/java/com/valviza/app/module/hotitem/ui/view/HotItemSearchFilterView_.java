/*
 * Builds the hot-item search filter: it inflates the filter layout into itself, assigns every
 * widget field of SearchFilterLayout and hooks up the search, panel and backdrop taps. The
 * constructor gives the layout its tag source and registers with a private notifier.
 * onFinishInflate inflates once and fires the notifier. Its onViewChanged binds the fields, then
 * calls setupListeners, which also fills the tag flow.
 */
package com.valviza.app.module.hotitem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valviza.app.R;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.google.android.material.internal.FlowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotItemSearchFilterView_ extends SearchFilterLayout implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    
    public HotItemSearchFilterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_search_hotitem_filer, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // tagSource must be set before inflation, because setupListeners, run from onViewChanged,
        // reads categories from it through addTags.
        tagSource = CachedHotItemStore.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // subCategoryView here is the CategoryLayout nested in this layout under id subcat, and
        // submitSearch reads its flags.
        panel = (RelativeLayout) hasViews.internalFindViewById(R.id.panel);
        tagLayout = (FlowLayout) hasViews.internalFindViewById(R.id.subCategory);
        layer = hasViews.internalFindViewById(R.id.layer);
        set1Group = (RadioGroup) hasViews.internalFindViewById(R.id.rg_set1);
        set2Group = (RadioGroup) hasViews.internalFindViewById(R.id.rg_set2);
        set1Option1 = (RadioButton) hasViews.internalFindViewById(R.id.rb_set1_option1);
        set1Option2 = (RadioButton) hasViews.internalFindViewById(R.id.rb_set1_option2);
        set2Option1 = (RadioButton) hasViews.internalFindViewById(R.id.rb_set2_option1);
        set2Option2 = (RadioButton) hasViews.internalFindViewById(R.id.rb_set2_option2);
        subCategoryView = (CategoryLayout) hasViews.internalFindViewById(R.id.subcat);
        View view_search = hasViews.internalFindViewById(R.id.search);


        if (view_search != null) {
            view_search.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    HotItemSearchFilterView_.this.submitSearch();
                }
            });
        }
        if (panel != null) {
            // The listener only calls the empty onPanelClicked. Registering it makes panel
            // clickable, so taps on it are consumed there and don't fall through to views beneath.
            panel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    HotItemSearchFilterView_.this.onPanelClicked();
                }
            });
        }
        // Tapping the layer hides both the layer and the panel.
        if (layer != null) {
            layer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    HotItemSearchFilterView_.this.onLayerClicked();
                }
            });
        }
        // Runs last because its listeners and addTags use the radio buttons, radio groups and
        // tagLayout assigned above; calling it earlier would hit null fields.
        setupListeners();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
