/*
 * Lazily creates a single PromotionApiImpl for the process, bound to the application context
 * rather than the caller's context. It fills the context and client fields before handing the
 * instance out.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ServerApiClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionApiProvider extends PromotionApiImpl {
    private Context appContext;
    private static PromotionApiProvider instance;

    private PromotionApiProvider(Context context) {
        appContext = context;
    }

    public static PromotionApiProvider getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new PromotionApiProvider(context.getApplicationContext());
            // initClient must run before getInstance returns, or the inherited fields would still
            // be null when a promotion call executes.
            instance.initClient();
            OnViewChangedNotifier.replaceNotifier(notifier);
        }

        return instance;
    }

    /* Private */

    private void initClient() {
        client = ServerApiClient.getInstance(appContext);
        context = appContext;
    }
}
