/*
 * Builds the store adapter and copies the given context into the parent's context field so that
 * row creation can use it; each getInstance call makes a new adapter.
 */
package com.valviza.app.feature.store.ui.adapter;

import android.content.Context;

public final class StoreListAdapterImpl
    extends StoreListAdapter
{

    private Context hostContext;

    private Object source;

    private StoreListAdapterImpl(Context hostContext, Object source) {
        this.hostContext = hostContext;
        this.source = source;
        init_();
    }

    public static StoreListAdapterImpl getInstance(Context context, Object source) {
        return new StoreListAdapterImpl(context, source);
    }

    private void init_() {
        context = hostContext;
    }

}
