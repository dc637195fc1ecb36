/*
 * Binds BaseStoreSelectionView to view_store_selection and a cached repository. The constructor
 * takes storeRepository from CachedHotItemStore. onFinishInflate inflates the layout once and
 * fires this view's notifier, and onViewChanged binds the store label, makes a tap on it open the
 * picker, and loads stores. Three list and selection methods are overridden to run the base
 * version through UiThreadExecutor.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import java.util.List;

public final class StoreSelectionView_ extends BaseStoreSelectionView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public StoreSelectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // storeRepository must be set here, before loadStores reads it. onViewChanged calls loadStores.
        this.storeRepository = CachedHotItemStore.getInstance(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.storeNameText = (TextView) finder.internalFindViewById(R.id.store);

        // Without the label there is no way to open the picker.
        if (this.storeNameText != null) {
            this.storeNameText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    showStorePicker();
                }
            });
        }

        // Runs after storeNameText is bound, since setStores refreshes the label through it;
        // loading here fills the store list as soon as the layout exists.
        this.loadStores();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void clearSelection() {
        // clearSelection, reloadStores and setFrequentlyVisitedStoreData pass the base call to
        // UiThreadExecutor.runTask as a Runnable instead of calling it directly. Callers should not expect the
        // change to be visible when the method returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.clearSelection();
            }
        }, 0L);
    }

    @Override
    public void reloadStores() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.reloadStores();
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!this.initialized) {
            // The flag keeps a second onFinishInflate from inflating the layout again and
            // reloading stores.
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_store_selection, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void setFrequentlyVisitedStoreData(final List<Branch> stores) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.setFrequentlyVisitedStoreData(stores);
            }
        }, 0L);
    }
}
