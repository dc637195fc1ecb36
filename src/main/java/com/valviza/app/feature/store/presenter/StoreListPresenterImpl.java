/*
 * Builds the store-list presenter with its preferences, session, cache and item service taken from
 * a context, then runs each presenter call as a background executor task instead of on the
 * caller's thread. The superclass holds the load and filter logic; these overrides only move it
 * off the calling thread and route any throwable to the default uncaught handler.
 */
package com.valviza.app.feature.store.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ItemListApiFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import java.util.List;

/**
 * Wires its dependencies from the given context at construction; obtain instances through getInstance.
 */
public final class StoreListPresenterImpl
    extends StoreListPresenter
{

    private Context context;
    private Object source;

    private StoreListPresenterImpl(Context context, Object source) {
        this.context = context;
        this.source = source;
        initDependencies();
    }

    /**
     * Each call builds a new presenter with its own dependency wiring.
     */
    public static StoreListPresenterImpl getInstance(Context context, Object source) {
        return new StoreListPresenterImpl(context, source);
    }

    /**
     * Fills the inherited fields that the superclass reads; storeRepository and userSession must
     * be set before loadStoreList runs, which the constructor ensures.
     */
    private void initDependencies() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);
        storeRepository = ItemListApiFactory.create(context, source);
    }

    @Override
    public void loadStoreList() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Any throwable, runtime errors included, goes to the thread's default
                    // uncaught handler instead of escaping execute().
                    StoreListPresenterImpl.super.loadStoreList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void filterStores(final List<String> districts, final List<String> businesses) {
        // The superclass filter blocks until its result list is built, so running it here keeps
        // that wait off the caller's thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StoreListPresenterImpl.super.filterStores(districts, businesses);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
