/*
 * Hands out one process-wide ApiClient wired to the ServerApiClient instance. It is created lazily
 * on the first getInstance call and reused afterwards.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiClientProvider extends ApiClient {

    private Context appContext;
    private static ApiClientProvider instance;

    private ApiClientProvider(Context context) {
        this.appContext = context;
    }

    public static ApiClientProvider getInstance(Context context) {
        if (instance == null) {
            // The current AndroidAnnotations notifier is detached while the instance is built and
            // restored afterwards. The instance keeps the application context, not the caller's,
            // and later calls ignore their context argument.
            OnViewChangedNotifier holder = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ApiClientProvider(context.getApplicationContext());
            instance.initRetrofit();
            OnViewChangedNotifier.replaceNotifier(holder);
        }
        return instance;
    }

    private void initRetrofit() {
        retrofitClient = ServerApiClient.getInstance(appContext);
    }
}
