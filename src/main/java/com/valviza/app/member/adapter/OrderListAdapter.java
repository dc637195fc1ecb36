/*
 * Lists Voucher items as BonusPointRedeemableView rows built from context. Each row is bound with
 * the base class's requestBuilder and sizeProvider, and its image is cleared on recycle before the
 * base class finishes recycling the holder.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemableLayout;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemableView;
import com.valviza.app.local.model.Voucher;

import java.util.List;

public class OrderListAdapter extends PreloadListAdapter<Voucher, BonusPointRedeemableView> {

    Context context;

    @Override
    public void setItems(List<Voucher> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list are
        // read by the adapter and reach the screen only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<BonusPointRedeemableView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    protected BonusPointRedeemableView createItemView(ViewGroup parent, int viewType) {
        return BonusPointRedeemableLayout.create(context);
    }

    @Override
    public void onViewRecycled(CustomViewHolder<BonusPointRedeemableView> holder) {
        holder.getView().clearImage();
        super.onViewRecycled(holder);
    }
}
