/*
 * Keeps one process-wide AesCipher, created on the first getInstance call and returned afterwards.
 * The OnViewChangedNotifier value is set to null while it is built and restored after.
 */
package com.valviza.app.base.core.crypto;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CachedAesCipher extends AesCipher {

    private static CachedAesCipher instance = null;

    public static CachedAesCipher getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // AesCipher has no fields, so sharing one instance changes no result, and the context
            // passed in is not stored.
            instance = new CachedAesCipher(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private CachedAesCipher(Context context) {
    }

    private void initialize() {
    }
}
