/*
 * Concrete store item presenter that builds its dependencies from a Context and runs the keyword
 * search as an AndroidAnnotations BackgroundExecutor task. Instances come only from create, whose
 * private constructor calls setup before returning, so the base loadOrders always finds prefs,
 * userSession and repository7 assigned.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiClientProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

public final class CheckoutStoreItemPresenterLogged extends CheckoutStoreItemPresenter {

    private Context context;

    private Object owner;

    private CheckoutStoreItemPresenterLogged(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        // Called from the constructor so no caller can reach loadOrders before the fields are
        // filled.
        setup();
    }

    public static CheckoutStoreItemPresenterLogged create(final Context context, final Object owner) {
        return new CheckoutStoreItemPresenterLogged(context, owner);
    }

    private void setup() {
        this.prefs = new AppPreferences(this.context);
        this.userSession = UserSessionHolder.getInstance(this.context);
        this.repository = CachedHotItemStore.getInstance(this.context);
        // Must be set here, because loadOrders reads repository7 from the base class.
        this.repository7 = ApiClientProvider.getInstance(this.context);
    }

    // Runs as a background task; failures go to the default uncaught exception handler.
    @Override
    public void loadOrders(final String keyword) {
        // The task has an empty id and serial and no delay.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base search instead of recursing into
                    // this override.
                    CheckoutStoreItemPresenterLogged.super.loadOrders(keyword);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
