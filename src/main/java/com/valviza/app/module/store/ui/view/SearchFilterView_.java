/*
 * Supplies the concrete BaseSearchFilterView, using AndroidAnnotations injection. The constructor
 * fetches the CachedHotItemStore instance into filterData. onFinishInflate inflates the filter
 * layout into this view and triggers onViewChanged. That callback assigns panel, grid and layer,
 * attaches click handlers: the district views toggle, search submits, the panel consumes taps and
 * the layer dismisses. It ends by calling refresh to build the business chips.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFilterView_
    extends BaseSearchFilterView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SearchFilterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in the constructor so filterData exists before refresh runs from onViewChanged.
        filterData = CachedHotItemStore.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(current);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        panel = (RelativeLayout) finder.internalFindViewById(R.id.panel);
        businessGrid = (GridLayout) finder.internalFindViewById(R.id.business_gird);
        layer = finder.internalFindViewById(R.id.layer);
        
        // Kept as locals because these views are needed only to attach listeners.
        View districtHK = finder.internalFindViewById(R.id.district_hk);
        View districtKLN = finder.internalFindViewById(R.id.district_kln);
        View districtNT = finder.internalFindViewById(R.id.district_nt);
        View search = finder.internalFindViewById(R.id.search);
        
        if (districtHK!= null) {
            districtHK.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The cast means each district id must refer to a TextView in the layout.
                    SearchFilterView_.this.toggleDistrictChip(((TextView) view));
                }
            });
        }
        if (districtKLN!= null) {
            districtKLN.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SearchFilterView_.this.toggleDistrictChip(((TextView) view));
                }
            });
        }
        if (districtNT!= null) {
            districtNT.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SearchFilterView_.this.toggleDistrictChip(((TextView) view));
                }
            });
        }
        if (search!= null) {
            search.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SearchFilterView_.this.submitSearch();
                }
            });
        }
        if (panel!= null) {
            panel.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SearchFilterView_.this.onPanelClick();
                }
            });
        }
        if (layer!= null) {
            layer.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Tapping the layer closes the panel without submitting and keeps the current
                    // selections.
                    SearchFilterView_.this.dismiss();
                }
            });
        }
        // Runs after businessGrid is assigned because addFilterChips adds to it. It is not
        // null-checked, so the layout must contain business_gird.
        refresh();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflates the layout only once, before onViewChanged looks up views.
            RelativeLayout.inflate(getContext(), R.layout.view_search_filer, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
