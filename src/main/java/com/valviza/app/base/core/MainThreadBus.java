/*
 * Extends Otto's Bus so that subscribers always run on the main thread. A post made on the main
 * thread is delivered at once, while a post from any other thread is queued on the main looper and
 * delivered later.
 */
package com.valviza.app.base.core;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * A bus that always posts on the main thread.
 */
public class MainThreadBus extends Bus {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // MainThreadBus.super is needed here because plain super inside the Runnable
                    // would not reach Bus.post.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
