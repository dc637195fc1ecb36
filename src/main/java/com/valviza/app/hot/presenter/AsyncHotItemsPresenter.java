/*
 * Builds a HotItemsPresenter whose stores and API client come from a context, and moves both
 * presenter calls onto AndroidAnnotations' background executor so the caller returns at once. A
 * throwable from the inherited logic is passed to the default uncaught exception handler rather
 * than staying inside the executor task.
 */
package com.valviza.app.hot.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import java.util.List;
import java.util.Map;

public final class AsyncHotItemsPresenter extends HotItemsPresenter {

    private Context context;
    private Object owner;

    /**
     * Private so that create is the only way in. init runs here, so every field is set before any
     * request can be made.
     */
    private AsyncHotItemsPresenter(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        init();
    }

    public static AsyncHotItemsPresenter create(final Context context, Object owner) {
        return new AsyncHotItemsPresenter(context, owner);
    }

    private void init() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // owner is passed to the API client unchanged. This is the repository4 client that the
        // inherited getHotItems uses.
        this.repository4 = ServerProductApi.create(context, owner);
    }

    // runs the request on a background thread
    @Override
    public void getHotItems(final String sectionTitle) {
        // The inherited method runs later on an executor thread, so any view update it makes
        // happens off the calling thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncHotItemsPresenter.super.getHotItems(sectionTitle);
                } catch (final Throwable ee) {
                    // Sending the throwable to the default handler treats it like any other
                    // uncaught exception, so it is not silently dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ee);
                }
            }
        });
    }

    // runs the filtering on a background thread
    @Override
    public void filterHotItems(final Map<String, String> sorting, final List<String> tags, final List<Integer> categories) {
        // The argument collections are read later on the executor thread, so the caller must not
        // change them after this call.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncHotItemsPresenter.super.filterHotItems(sorting, tags, categories);
                } catch (final Throwable ee) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ee);
                }
            }
        });
    }
}
