/*
 * Binds a list of OrderItem entries into OrderItemView rows built from the context field, giving
 * each row its index and whether it is the last entry. The context field must be set before rows
 * are created.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.order.view.OrderItemView;
import com.valviza.app.feature.order.view.OrderItemViewImpl;
import com.valviza.app.local.model.OrderItem;

public class ProductItemAdapter extends BaseListAdapter<OrderItem, OrderItemView> {

    Context context;

    @Override
    public void onBindViewHolder(CustomViewHolder<OrderItemView> holder, int position) {
        // With 2 items, only position 1 gets true for the last-entry flag.
        holder.getView().bind(items.get(position), position, position == items.size() - 1);
    }

    @Override
    protected OrderItemView createItemView(ViewGroup parent, int viewType) {
        return OrderItemViewImpl.build(context);
    }
}
