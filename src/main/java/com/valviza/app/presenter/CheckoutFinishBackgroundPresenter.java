/*
 * Builds a CheckoutFinishPresenter2 whose service fields are filled from an Android Context and an
 * account object, then moves its two entry points off the calling thread. The constructor is
 * private, so create is the only way to get one, and each call returns a fresh instance. Each
 * override wraps the inherited method in a zero-delay task, so renderQrCode, which showStock
 * reaches through the parent, runs on that same worker thread too.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;

// Hands every presenter call to the task executor; failures go to the default uncaught exception handler.
public final class CheckoutFinishBackgroundPresenter extends CheckoutFinishPresenter2 {

    private Context context;
    private Object account;

    /**
     * context and account must be stored before initDependencies runs, because it reads both
     * fields.
     */
    private CheckoutFinishBackgroundPresenter(Context context, Object account) {
        this.context = context;
        this.account = account;
        initDependencies();
    }

    public static CheckoutFinishBackgroundPresenter create(Context context, Object account) {
        return new CheckoutFinishBackgroundPresenter(context, account);
    }

    /**
     * Fills fields inherited from the parent classes; membershipService comes from
     * ServerProductApi using the same context and account, and every CheckoutFinishPresenter2
     * method calls it.
     */
    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.membershipService = ServerProductApi.create(context, account);
    }

    @Override
    public void showStock(final int size) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the parent's showStock; an unqualified call
                    // would re-enter this override and queue another task each time without ever
                    // doing the work.
                    CheckoutFinishBackgroundPresenter.super.showStock(size);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showStockStatus(final String id, final boolean unread) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CheckoutFinishBackgroundPresenter.super.showStockStatus(id, unread);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
