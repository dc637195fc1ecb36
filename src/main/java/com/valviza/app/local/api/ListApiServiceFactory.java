/*
 * Builds a new ListApiServiceImpl on each create call and sets its client from ServerApiClient and
 * its context from the given Context.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

public final class ListApiServiceFactory extends ListApiServiceImpl
{
    private Context appContext;
    private Object rootObject;

    private ListApiServiceFactory(Context c, Object o)
    {
        // c is stored as given, not as its application context as ApiServiceSingleton does.
        appContext = c;
        rootObject = o;
        init();
    }

    public static ListApiServiceFactory create(Context c, Object o)
    {
        return new ListApiServiceFactory(c, o);
    }

    private void init()
    {
        this.client = ServerApiClient.getInstance(appContext);
        this.context = appContext;
    }
}
