/*
 * Provides one process-wide ApiClient whose base URL comes from the api_server string resource.
 * getInstance builds it lazily and sets the OnViewChangedNotifier value to null during
 * construction. initBaseUrl assigns baseUrl before it calls initRetrofit, which reads that field.
 */
package com.valviza.app.base.core;

import android.content.Context;

import com.valviza.app.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServerApiClient extends ApiClient {

    private static ServerApiClient instance = null;

    public static ServerApiClient getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is kept, not the caller's, because this instance lives as
            // long as the process.
            instance = new ServerApiClient(context.getApplicationContext());
            instance.initBaseUrl();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private Context context;

    private ServerApiClient(Context context) {
        this.context = context;
    }

    private void initBaseUrl() {
        baseUrl = context.getResources().getString(R.string.api_server);
        initRetrofit();
    }

}
