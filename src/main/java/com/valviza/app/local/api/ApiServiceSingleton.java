/*
 * Keeps one process-wide ApiServiceImpl bound to the application context and the shared
 * ServerApiClient, created on the first ensureInitialized call.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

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
        // Later calls return the existing instance and ignore c, so the context from the first
        // call is kept.
        if (instance == null)
        {
            // Swap in a null handler while initializing, then restore the previous one
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            // getApplicationContext keeps the long-lived instance from holding an Activity or
            // other short-lived context.
            instance = new ApiServiceSingleton(c.getApplicationContext());
            // Must run before returning, since the inherited client and context fields stay null
            // until it does.
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previous);
        }

        return instance;
    }

    private void init()
    {
        this.client = ServerApiClient.getInstance(appContext);
        this.context = appContext;
    }
}
