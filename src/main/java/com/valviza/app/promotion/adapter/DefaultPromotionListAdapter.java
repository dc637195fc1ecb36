/*
 * Concrete PromotionListAdapter built through create. It stores the given Context and copies it
 * into the inherited context field, which the parent uses when it creates item views.
 */
package com.valviza.app.promotion.adapter;

import android.content.Context;

public final class DefaultPromotionListAdapter extends PromotionListAdapter {

	private Object owner;
	private Context appContext;

	private DefaultPromotionListAdapter(Context appContext, Object owner) {
		this.appContext = appContext;
		this.owner = owner;
		bindContext();
	}

	public static DefaultPromotionListAdapter create(Context appContext, Object owner) {
		return new DefaultPromotionListAdapter(appContext, owner);
	}

	private void bindContext() {
		context = appContext;
	}

}
