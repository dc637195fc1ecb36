/*
 * Shares one Handler on the main Looper so any thread can queue work for the UI thread. postToMain
 * returns false if the message could not be queued.
 */
package com.valviza.app.local.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean postToMain(Runnable runnable) {
        return getMainHandler().post(runnable);
    }
}
