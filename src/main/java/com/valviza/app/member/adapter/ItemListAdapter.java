/*
 * Lists PointHistory records as BonusPointRecordView rows built from context. Each row is bound
 * with its record and its adapter position, while the item list and setItems come from
 * BaseListAdapter.
 */
package com.valviza.app.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.BaseListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.bonuspoint.holder.BonusPointRecordLayout;
import com.valviza.app.bonuspoint.holder.BonusPointRecordView;
import com.valviza.app.local.model.PointHistory;

public class ItemListAdapter extends BaseListAdapter<PointHistory, BonusPointRecordView> {

    /**
     * ItemListAdapterFactory fills this before any row is created.
     */
    Context context;

    @Override
    public void onBindViewHolder(CustomViewHolder<BonusPointRecordView> holder, int position) {
        holder.getView().bind(items.get(position), position);
    }

    @Override
    protected BonusPointRecordView createItemView(ViewGroup parent, int viewType) {
        return BonusPointRecordLayout.create(context);
    }
}
