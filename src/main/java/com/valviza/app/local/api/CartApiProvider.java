/*
 * Keeps one process-wide CartApiImpl bound to the application context and the shared
 * ServerApiClient, creating it on the first getInstance call.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartApiProvider extends CartApiImpl {
    private Context appContext;
    private static CartApiProvider instance;

    private CartApiProvider(Context context) {
        this.appContext = context;
    }

    public static CartApiProvider getInstance(Context context) {
        if (instance == null) {
            // replaceNotifier installs null and returns the previous AndroidAnnotations notifier,
            // so building the instance registers with no view; the old notifier is restored
            // afterwards.
            OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CartApiProvider(context.getApplicationContext());
            instance.initClient();
            OnViewChangedNotifier.replaceNotifier(notifier);
        }

        return instance;
    }

    private void initClient() {
        client = ServerApiClient.getInstance(appContext);
        context = appContext;
    }
}
