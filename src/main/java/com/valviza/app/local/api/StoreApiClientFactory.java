/*
 * Builds a new StoreApiClient on every create call and wires it to the ServerApiClient instance.
 * The context is stored exactly as given, not converted to its application context as the
 * providers do.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

public final class StoreApiClientFactory extends StoreApiClient {

    private Context rootContext;
    private Object argument;

    private StoreApiClientFactory(Context context, Object argument) {
        this.rootContext = context;
        this.argument = argument;
        initRetrofit();
    }

    public static StoreApiClientFactory create(Context context, Object argument) {
        return new StoreApiClientFactory(context, argument);
    }

    private void initRetrofit() {
        retrofitClient = ServerApiClient.getInstance(rootContext);
        context = rootContext;
    }
}
