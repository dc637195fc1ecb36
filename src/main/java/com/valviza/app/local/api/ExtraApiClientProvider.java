/*
 * Lazily creates and caches one ExtraApiClient whose client and context come from the application
 * context of the first getInstance caller.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtraApiClientProvider extends ExtraApiClient {

    private Context appContext;
    private static ExtraApiClientProvider instance;

    private ExtraApiClientProvider(Context context) {
        this.appContext = context;
    }

    public static ExtraApiClientProvider getInstance(Context context) {
        if (instance == null) {
            // The AndroidAnnotations notifier that was active is set aside during construction and
            // restored after it. initService must finish before the instance is returned, because
            // fetchConfig reads both fields it assigns.
            OnViewChangedNotifier holder = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ExtraApiClientProvider(context.getApplicationContext());
            instance.initService();
            OnViewChangedNotifier.replaceNotifier(holder);
        }
        return instance;
    }

    private void initService() {
        retrofitClient = ServerApiClient.getInstance(appContext);
        context = appContext;
    }
}
