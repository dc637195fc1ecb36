/*
 * List adapter for Promotion items. It creates each row as an injected PromotionItemView and binds
 * it with the item, its position, the current view mode, and the parent's image request builder
 * and size provider. Recycled rows have their image load cleared before the parent handles them.
 */
package com.valviza.app.promotion.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.promotion.holder.InjectedPromotionItemView;
import com.valviza.app.promotion.holder.PromotionItemView;
import com.valviza.app.local.model.Promotion;

public class PromotionListAdapter extends PreloadListAdapter<Promotion, PromotionItemView> {

	public PromotionListAdapter() {
		super();
	}

	/**
	 * Must be set before rows are created; the subclass sets it at construction.
	 */
	Context context;
	private int viewMode = 0;

	@Override
	public void onBindViewHolder(CustomViewHolder<PromotionItemView> holder, int position) {
		holder.getView().bind(items.get(position), position, viewMode, requestBuilder, sizeProvider);
	}

	@Override
	protected PromotionItemView createItemView(ViewGroup parent, int viewType) {
		return InjectedPromotionItemView.create(context);
	}

	@Override
	public void onViewRecycled(CustomViewHolder<PromotionItemView> holder) {
		holder.getView().clearImage();
		super.onViewRecycled(holder);
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

}
