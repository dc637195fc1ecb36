/*
 * MultiDex application base that passes each base context through LocaleHelper.applySavedLanguage
 * and attaches the returned context in place of the original.
 */
package com.valviza.app;

import android.content.Context;

import com.valviza.app.base.locale.LocaleHelper;

import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
