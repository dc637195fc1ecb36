/*
 * Row view for one store: bind keeps the store and shows its name, and openDetails opens the
 * details screen for the store bound last.
 */
package com.valviza.app.feature.store.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.module.store.ui.activity.StoreDetailsActivity_;

public class StoreHolderView extends RelativeLayout {

    // --- Views ---
    RelativeLayout background;

    /**
     * Filled by the subclass after inflation; bind fails with a null pointer if it runs before
     * then.
     */
    TextView name;

    // --- State ---
    private StoreInfo store;

    public StoreHolderView(Context context) { super(context); }

    void openDetails() {
        StoreDetailsActivity_.intentBuilder_(getContext())
                .withStore(store)
                .start();
    }

    public void bind(StoreInfo store) {
        this.store = store;

        name.setText(store.getName());
    }
}
