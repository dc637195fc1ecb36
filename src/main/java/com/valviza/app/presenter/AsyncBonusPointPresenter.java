/*
 * Wraps BonusPointPresenter so that its single view call runs inside a queued background Task. The
 * constructor assigns the context and owner first, because initServices reads them to fill the
 * inherited preferences, session, repository and point service. Any Throwable from the base call
 * is passed to the default uncaught-exception handler together with the worker thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Runs BonusPointPresenter's call inside the task passed to BackgroundExecutor.execute. It is built only through
 * create().
 */
public final class AsyncBonusPointPresenter
        extends BonusPointPresenter {

    /**
     * Builds a new instance each time; nothing is cached or shared between calls.
     */
    public static AsyncBonusPointPresenter create(Context context, Object registry) {
        return new AsyncBonusPointPresenter(context, registry);
    }

    // region General

    private Context context;
    private Object owner;

    private AsyncBonusPointPresenter(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initServices();
    }

    private void initServices() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);

        pointService = ServerProductApi.create(context, owner);
    }

    // endregion

    // region Presentations

    @Override
    public void showAddresses() {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base implementation instead of
                    // recursing into this override.
                    AsyncBonusPointPresenter.super.showAddresses();
                } catch (Throwable e) {
                    // The handler receives the thread the Task is running on, not the thread that
                    // called showAddresses.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // endregion

}
