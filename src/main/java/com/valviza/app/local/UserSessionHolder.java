/*
 * Makes UserSession a lazily created singleton tied to the application context. The first
 * getInstance call builds the instance, runs init to fill the inherited preferences, cipher and
 * context fields, and returns the same object on later calls.
 */
package com.valviza.app.local;

import android.content.Context;

import com.valviza.app.base.core.crypto.CachedAesCipher;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSessionHolder extends UserSession {

    private static UserSessionHolder instance = null;

    private Context appContext = null;

    private UserSessionHolder(Context appContext) {
        this.appContext = appContext;
    }

    public static UserSessionHolder getInstance(Context ctx) {
        if (instance == null) {
            // Construction runs with no OnViewChangedNotifier installed. The notifier that was
            // active before is put back right after init.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's context, so the singleton
            // does not keep an activity alive.
            instance = new UserSessionHolder(ctx.getApplicationContext());
            // Must run before the instance is returned, since every UserSession method depends on
            // the fields it sets.
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        preferences = new AppPreferences(appContext);
        cipher = CachedAesCipher.getInstance(appContext);
        context = appContext;
    }
}
