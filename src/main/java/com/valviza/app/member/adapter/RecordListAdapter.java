/*
 * Shows PickupItem entries, the same model RecordGridAdapter uses, as BonusPointRedeemedView rows
 * built from context. Each row is bound with the base class's requestBuilder and sizeProvider.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemedLayout;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemedView;
import com.valviza.app.local.model.PickupItem;

import java.util.List;

public class RecordListAdapter extends PreloadListAdapter<PickupItem, BonusPointRedeemedView> {

    Context context;

    @Override
    public void setItems(List<PickupItem> items) {
        // Takes the caller's list by reference rather than copying it, then tells the RecyclerView
        // that every row may have changed.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<BonusPointRedeemedView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    protected BonusPointRedeemedView createItemView(ViewGroup parent, int viewType) {
        return BonusPointRedeemedLayout.create(context);
    }
}
