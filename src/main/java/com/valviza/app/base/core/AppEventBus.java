package com.valviza.app.base.core;

import android.content.Context;

import j.a.a.e.c_2;

public final class AppEventBus extends MainThreadBus {

    private static AppEventBus instance = null;

    public static AppEventBus getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            c_2 previousNotifier = c_2.c(null);

            instance = new AppEventBus(context.getApplicationContext());
            instance.initialize();
            c_2.c(previousNotifier);
        }
        return instance;
    }

    private AppEventBus(Context context) {
    }

    private void initialize() {
    }

}
