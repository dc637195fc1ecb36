/*
 * Builds SplashPresenterImpl with its preferences, session, cache and API client, all made from
 * the given context and owner. It then runs the inherited downloadMaster as a delayed background
 * task. Instances are created only through create_.
 */
package com.valviza.app.splash.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

public final class DelayedSplashPresenter extends SplashPresenterImpl {
    private Context appContext;
    private Object owner;

    private DelayedSplashPresenter(Context appContext, Object owner) {
        this.appContext = appContext;
        this.owner = owner;
        initComponents();
    }

    public static DelayedSplashPresenter create_(Context context, Object owner) {
        return new DelayedSplashPresenter(context, owner);
    }

    private void initComponents() {
        prefs = new AppPreferences(appContext);
        userSession = UserSessionHolder.getInstance(appContext);
        repository = CachedHotItemStore.getInstance(appContext);
        masterDataService = StoreApiClientFactory.create(appContext, owner);
    }

    @Override
    public void downloadMaster() {
        // Waits 1000 ms before running the inherited download; any throwable it raises is passed
        // to the default uncaught exception handler.
        BackgroundExecutor.Task timedTask = new BackgroundExecutor.Task("", 1000, "") {
            @Override
            public void execute() {
                try {
                    DelayedSplashPresenter.super.downloadMaster();
                } catch (Throwable t) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), t);
                }
            }
        };

        BackgroundExecutor.execute(timedTask);
    }
}
