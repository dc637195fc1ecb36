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

public final class StoreSelectionView_ extends BaseStoreSelectionView implements j.a.a.e.a, j.a.a.e.b {
    private boolean initialized = false;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public StoreSelectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        j.a.a.e.c_2 previousInjector = j.a.a.e.c_2.c(this.viewChangedNotifier);
        j.a.a.e.c_2.b(this);
        // storeRepository must be set here, before loadStores reads it. G0 calls loadStores.
        this.storeRepository = CachedHotItemStore.getInstance(getContext());
        j.a.a.e.c_2.c(previousInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        this.storeNameText = (TextView) finder.Z(R.id.store);

        // The picker opens only from a tap on the store name. Without that view there is no way to
        // open it.
        if (this.storeNameText != null) {
            this.storeNameText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    showStorePicker();
                }
            });
        }

        this.loadStores();
    }

    @Override
    public <T extends View> T Z(int i) {
        return this.findViewById(i);
    }

    @Override
    public void clearSelection() {
        // clearSelection, reloadStores and setFrequentlyVisitedStoreData pass the base call to
        // j.a.a.b.e as a Runnable instead of calling it directly. Callers should not expect the
        // change to be visible when the method returns.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.clearSelection();
            }
        }, 0L);
    }

    @Override
    public void reloadStores() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.reloadStores();
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_store_selection, this);
            this.viewChangedNotifier.a(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void setFrequentlyVisitedStoreData(final List<Branch> stores) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                StoreSelectionView_.super.setFrequentlyVisitedStoreData(stores);
            }
        }, 0L);
    }
}
