/*
 * Creates a ProductApiImpl wired to the shared ServerApiClient. Unlike the cart and promotion
 * providers, every create call builds a new instance.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

public final class ServerProductApi extends ProductApiImpl {
    private Context context;
    private Object extra;

    private ServerProductApi(Context context, Object extra) {
        this.context = context;
        this.extra = extra;

        // Runs in the constructor so client is set before create returns any object.
        initClient();
    }

    public static ServerProductApi create(Context context, Object extra) {
        return new ServerProductApi(context, extra);
    }

    /* Private */

    private void initClient() {
        client = ServerApiClient.getInstance(this.context);
    }
}
