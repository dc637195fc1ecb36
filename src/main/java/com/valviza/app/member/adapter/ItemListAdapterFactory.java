/*
 * Creates an ItemListAdapter through create, a new instance per call. The private constructor runs
 * bindContext, so the inherited context field holds context5 before the adapter builds any
 * BonusPointRecordView.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class ItemListAdapterFactory extends ItemListAdapter {

    private Context context5;
    private Object item;

    private ItemListAdapterFactory(Context context5, Object item) {
        this.context5 = context5;
        this.item = item;
        bindContext();
    }

    public static ItemListAdapterFactory create(Context context5, Object item) {
        return new ItemListAdapterFactory(context5, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context5;
    }
}
