/*
 * Builds a RecordGridAdapter through create, one new adapter per call. The private constructor
 * runs bindContext, so the inherited context holds context7 before any
 * ClickableBonusPointRedeemedView is created.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class RecordGridAdapterFactory extends RecordGridAdapter {

    private Context context7;
    private Object item;

    private RecordGridAdapterFactory(Context context7, Object item) {
        this.context7 = context7;
        this.item = item;
        bindContext();
    }

    public static RecordGridAdapterFactory create(Context context7, Object item) {
        return new RecordGridAdapterFactory(context7, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context7;
    }
}
