/*
 * Provides one process-wide MainThreadBus, created on the first getInstance call and returned on
 * every later call. While it is built, the OnViewChangedNotifier current value is swapped for null
 * and then restored.
 */
package com.valviza.app.base.core;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppEventBus extends MainThreadBus {

    private static AppEventBus instance = null;

    public static AppEventBus getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // Only the application context is passed, and the constructor discards it, so the bus
            // never holds on to a screen.
            instance = new AppEventBus(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * The name the generated screens use for getInstance.
     */
    public static AppEventBus getInstance_(Context context) {
        return getInstance(context);
    }

    private AppEventBus(Context context) {
    }

    private void initialize() {
    }

}
