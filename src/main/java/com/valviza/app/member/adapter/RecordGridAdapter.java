/*
 * Shows PickupItem entries as ClickableBonusPointRedeemedView cells built from context. Each cell
 * is bound with its item and the base class's requestBuilder and sizeProvider.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.bonuspoint.holder.ClickableBonusPointRedeemedLayout;
import com.valviza.app.bonuspoint.holder.ClickableBonusPointRedeemedView;
import com.valviza.app.local.model.PickupItem;

import java.util.List;

public class RecordGridAdapter extends PreloadListAdapter<PickupItem, ClickableBonusPointRedeemedView> {

    Context context;

    @Override
    public void setItems(List<PickupItem> items) {
        // Stores the caller's list by reference, so the grid reads that same list object until
        // setItems is called again.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<ClickableBonusPointRedeemedView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    protected ClickableBonusPointRedeemedView createItemView(ViewGroup parent, int viewType) {
        return ClickableBonusPointRedeemedLayout.create(context);
    }
}
