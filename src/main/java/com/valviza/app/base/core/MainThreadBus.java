package com.valviza.app.base.core;

import android.os.Handler;
import android.os.Looper;

import e.g.a.b;

/**
 * A bus that always posts on the main thread.
 */
public class MainThreadBus extends b {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void i(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.i(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.i(event);
                }
            });
        }
    }
}
