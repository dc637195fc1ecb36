package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import j.a.a.e.c_2;

/**
 * Process-wide RemoteApi. The first ensureInitialized call creates it, and later calls return the
 * same instance and ignore their Context.
 */
public final class ApiServiceSingleton extends ApiServiceImpl
{
    private static ApiServiceSingleton instance;

    private Context appContext;

    private ApiServiceSingleton(Context c)
    {
        appContext = c;
    }

    public static ApiServiceSingleton ensureInitialized(Context c)
    {
        if (instance == null)
        {
            // Swap in a null handler while initializing, then restore the previous one
            c_2 previous = c_2.c(null);
            // Holding the application context keeps the singleton from retaining an Activity or
            // other short-lived Context.
            instance = new ApiServiceSingleton(c.getApplicationContext());
            instance.init();
            c_2.c(previous);
        }

        return instance;
    }

    private void init()
    {
        this.client = ServerApiClient.getInstance(appContext);
        this.context = appContext;
    }
}
