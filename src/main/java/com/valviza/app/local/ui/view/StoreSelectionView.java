package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valviza.app.R;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Store picker built without the generated view helper: inflates view_store_selection, shows the
 * selected store's name (or the hint) and opens the picker on a tap.
 */
public class StoreSelectionView extends BaseStoreSelectionView {

    public StoreSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        storeRepository = CachedHotItemStore.getInstance(context);
        inflate(context, R.layout.view_store_selection, this);
        storeNameText = findViewById(R.id.store);
        storeNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showStorePicker();
            }
        });
        loadStores();
    }
}
