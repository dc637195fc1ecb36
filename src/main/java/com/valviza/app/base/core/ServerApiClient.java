package com.valviza.app.base.core;

import android.content.Context;

import com.valviza.app.R;

import j.a.a.e.c_2;

public final class ServerApiClient extends ApiClient {

    private static ServerApiClient instance = null;

    public static ServerApiClient getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            c_2 previousNotifier = c_2.c(null);

            instance = new ServerApiClient(context.getApplicationContext());
            instance.initBaseUrl();
            c_2.c(previousNotifier);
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
