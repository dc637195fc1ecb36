/*
 * Lists Coupon2 items as CouponItemView rows built from context, binding each with the base
 * class's requestBuilder and sizeProvider and clearing a row's image when it is recycled.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.bonuspoint.holder.CouponItemLayout;
import com.valviza.app.bonuspoint.holder.CouponItemView;
import com.valviza.app.local.model.Coupon2;

import java.util.List;

public class CouponListAdapter extends PreloadListAdapter<Coupon2, CouponItemView> {

    /**
     * CouponListAdapterFactory fills this in its constructor, before createItemView can build any
     * row.
     */
    Context context;

    @Override
    public void setItems(List<Coupon2> items) {
        // Refills the existing list instead of keeping the caller's list, so later edits to the
        // argument don't change the shown rows.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<CouponItemView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    public void onViewRecycled(CustomViewHolder<CouponItemView> holder) {
        holder.getView().clearImage();
        super.onViewRecycled(holder);
    }

    @Override
    protected CouponItemView createItemView(ViewGroup parent, int viewType) {
        return CouponItemLayout.build(context);
    }
}
