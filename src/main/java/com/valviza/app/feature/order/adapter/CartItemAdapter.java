/*
 * Binds a list of OrderDetail entries into OrderRecordItemView rows built from the context field,
 * giving each row its index and whether it is the last entry. The context field must be set before
 * createItemView runs.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.order.view.OrderRecordItemView;
import com.valviza.app.feature.order.view.OrderRecordItemViewImpl;
import com.valviza.app.local.model.OrderDetail;

public class CartItemAdapter extends BaseListAdapter<OrderDetail, OrderRecordItemView> {

    Context context;

    @Override
    public void onBindViewHolder(CustomViewHolder<OrderRecordItemView> holder, int position) {
        // For a single item, position 0 is both the first and the last, so it gets true.
        holder.getView().bind(items.get(position), position, position == items.size() - 1);
    }

    @Override
    protected OrderRecordItemView createItemView(ViewGroup parent, int viewType) {
        return OrderRecordItemViewImpl.build(context);
    }
}
