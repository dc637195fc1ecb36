/*
 * Builds a HotItemListAdapter through a static create method, storing the given context and
 * copying it into the inherited context field that row creation reads, so the adapter needs no
 * further setup.
 */
package com.valviza.app.module.hotitem.adapter;

import android.content.Context;

public final class HotItemListAdapterFactory extends HotItemListAdapter
{
    private Context hostContext;
    private Object payload;

    private HotItemListAdapterFactory(Context context, Object data) {
        this.hostContext = context;
        this.payload = data;
        initContext();
    }

    public static HotItemListAdapterFactory create(Context context, Object data) {
        return new HotItemListAdapterFactory(context, data);
    }

    private void initContext() {
        this.context = hostContext;
    }
}
