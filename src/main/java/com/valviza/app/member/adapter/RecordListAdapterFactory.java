/*
 * Builds a RecordListAdapter through getInstance, a new adapter per call. The private constructor
 * copies context4 into the inherited context field, so createItemView has a Context for
 * BonusPointRedeemedView rows.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class RecordListAdapterFactory extends RecordListAdapter {

    private Context context4;
    private Object item;

    private RecordListAdapterFactory(Context context4, Object item) {
        this.context4 = context4;
        this.item = item;
        bindContext();
    }

    public static RecordListAdapterFactory getInstance(Context context4, Object item) {
        return new RecordListAdapterFactory(context4, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context4;
    }
}
