/*
 * Binds store records to rows; each row is a store holder view built from the adapter's context
 * and filled with the item at its position.
 */
package com.valviza.app.feature.store.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.store.ui.view.StoreHolderView;
import com.valviza.app.feature.store.ui.view.StoreHolderViewImpl;
import com.valviza.app.local.model.StoreInfo;

public class StoreListAdapter
        extends BaseListAdapter<StoreInfo, StoreHolderView> {

    /**
     * Must be set before any rows are created, because createItemView passes it to the holder
     * factory; the Impl subclass assigns it during construction.
     */
    Context context;

    @Override
    public void onBindViewHolder(CustomViewHolder<StoreHolderView> holder, int position) {
        StoreHolderView view = holder.getView();
        view.bind(items.get(position));
    }

    @Override
    protected StoreHolderView createItemView(ViewGroup parent, int viewType) {
        return StoreHolderViewImpl.create(context);
    }
}
