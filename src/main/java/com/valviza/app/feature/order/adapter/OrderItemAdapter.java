/*
 * Shows Product entries as ProductGridItemView cells, handing each cell the requestBuilder and
 * sizeProvider inherited from PreloadListAdapter along with its product. Recycled cells have
 * clearImage called on them before the base recycling runs. The context field must be set before
 * cells are created.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.order.view.ProductGridItemView;
import com.valviza.app.feature.order.view.ProductGridItemViewImpl;
import com.valviza.app.local.model.Product;

public class OrderItemAdapter extends PreloadListAdapter<Product, ProductGridItemView> {

    Context context;
    @Override
    public void onBindViewHolder(CustomViewHolder<ProductGridItemView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    public void onViewRecycled(CustomViewHolder<ProductGridItemView> holder) {
        // Called before super.onViewRecycled, so the cell is cleared while the holder still
        // belongs to this adapter.
        holder.getView().clearImage();
        super.onViewRecycled(holder);
    }

    @Override
    protected ProductGridItemView createItemView(ViewGroup parent, int viewType) {
        // Uses the context field, which OrderItemAdapterImpl fills in its constructor.
        return ProductGridItemViewImpl.build(context);
    }
}
