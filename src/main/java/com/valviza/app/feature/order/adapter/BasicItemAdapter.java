/*
 * Binds a list of BasketItem entries into CheckoutCartItemView rows built from the context field,
 * giving each row its index and a flag that is true only for the final entry. The context field
 * must hold a value before createItemView runs.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.order.view.CheckoutCartItemView;
import com.valviza.app.feature.order.view.CheckoutCartItemViewImpl;
import com.valviza.app.local.model.BasketItem;

public class BasicItemAdapter extends BaseListAdapter<BasketItem, CheckoutCartItemView> {

    Context context;

    @Override
    public void onBindViewHolder(CustomViewHolder<CheckoutCartItemView> holder, int position) {
        // With 3 items, positions 0 and 1 get false and position 2 gets true, since it equals
        // items.size() - 1.
        holder.getView().bind(items.get(position), position, position == items.size() -1);
    }

    @Override
    protected CheckoutCartItemView createItemView(ViewGroup parent, int viewType) {
        return CheckoutCartItemViewImpl.build(context);
    }
}
