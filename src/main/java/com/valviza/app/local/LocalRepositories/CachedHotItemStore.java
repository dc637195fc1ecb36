/*
 * Keeps one process-wide HotItemStore whose data source reads the stored master data through
 * AppPreferences built on the application context.
 */
package com.valviza.app.local.LocalRepositories;

import android.content.Context;

import com.valviza.app.local.AppPreferences;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CachedHotItemStore extends HotItemStore {

    private static CachedHotItemStore instance;
    private Context context;

    private CachedHotItemStore(Context context) {
        this.context = context;
    }

    public static CachedHotItemStore getInstance(Context context) {
        if(instance == null) {
            // The current view-change notifier is set aside while the store is built and put back
            // afterwards, so construction runs with no notifier installed.
            final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used instead of the one passed in, so the singleton holds
            // no reference to an activity.
            instance = new CachedHotItemStore(context.getApplicationContext());
            instance.initDataSource();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initDataSource() {
        dataSource = new AppPreferences(context);
    }
}
