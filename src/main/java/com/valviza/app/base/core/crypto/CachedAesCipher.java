package com.valviza.app.base.core.crypto;

import android.content.Context;

import j.a.a.e.c_2;

public final class CachedAesCipher extends AesCipher {

    private static CachedAesCipher instance = null;

    public static CachedAesCipher getInstance(Context context) {
        if (instance == null) {
            // clear the current value while the singleton is built, then restore it
            c_2 previousNotifier = c_2.c(null);

            instance = new CachedAesCipher(context.getApplicationContext());
            instance.initialize();
            c_2.c(previousNotifier);
        }
        return instance;
    }

    private CachedAesCipher(Context context) {
    }

    private void initialize() {
    }
}
