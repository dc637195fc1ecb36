/*
 * Lists InboxMessage entries as InboxItemView rows built from context and bound with the message
 * alone.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.bonuspoint.holder.InboxItemLayout;
import com.valviza.app.bonuspoint.holder.InboxItemView;
import com.valviza.app.ui.holder.CustomViewHolder;

import java.util.List;

public class ProductListAdapter extends BaseListAdapter<InboxMessage, InboxItemView> {

    Context context;

    @Override
    public void setItems(List<InboxMessage> items) {
        // Clears and refills the list held by the base class, so the adapter keeps its own list
        // object and only reads the argument. A null argument would fail in addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<InboxItemView> holder, int position) {
        holder.getView().bind(items.get(position));
    }

    @Override
    protected InboxItemView createItemView(ViewGroup parent, int viewType) {
        return InboxItemLayout.build(context);
    }
}
