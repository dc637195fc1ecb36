/*
 * Builds a ProductListAdapter through create, a new adapter on each call. The private constructor
 * copies context8 into the inherited context field, so createItemView can build InboxItemView
 * rows.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class ProductListAdapterFactory extends ProductListAdapter {

    private Context context8;
    private Object item;

    private ProductListAdapterFactory(Context context8, Object item) {
        this.context8 = context8;
        this.item = item;
        bindContext();
    }

    public static ProductListAdapterFactory create(Context context8, Object item) {
        return new ProductListAdapterFactory(context8, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context8;
    }
}
