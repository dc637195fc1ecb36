/*
 * Builds a new ItemListApiImpl on each create call and sets its client from ServerApiClient and
 * its context from the given Context.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

public final class ItemListApiFactory extends ItemListApiImpl
{
    private Context appContext;
    private Object rootObject;

    private ItemListApiFactory(Context c, Object o)
    {
        // Unlike ApiServiceSingleton, c is stored as given, not as its application context.
        appContext = c;
        rootObject = o;
        init();
    }

    public static ItemListApiFactory create(Context c, Object o)
    {
        return new ItemListApiFactory(c, o);
    }

    private void init()
    {
        this.client = ServerApiClient.getInstance(appContext);
        this.context = appContext;
    }
}
