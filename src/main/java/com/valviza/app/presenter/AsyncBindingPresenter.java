/*
 * Wraps BindingPresenter so that its two view calls run off the caller's thread. The private
 * constructor stores the context and owner before initServices reads both to fill the fields the
 * base class uses. Because of that order, the base methods find their preferences, session,
 * repository and binding service already set. Each override queues a Task whose body calls the
 * base method and passes any Throwable to the default uncaught-exception handler.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.request.BindingData;

/**
 * Runs each base binding call inside the task passed to BackgroundExecutor.execute. It is built only through
 * create().
 */
public final class AsyncBindingPresenter
        extends BindingPresenter {

    /**
     * Returns a new instance on every call; the registry becomes the owner handed to
     * ServerProductApi.create.
     */
    public static AsyncBindingPresenter create(Context context, Object registry) {
        return new AsyncBindingPresenter(context, registry);
    }

    // region General

    private Context context;
    private Object owner;

    private AsyncBindingPresenter(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initServices();
    }

    private void initServices() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);

        // The binding service is built from the stored context and owner, so this must run after
        // the constructor assigns both.
        bindingService = ServerProductApi.create(context, owner);
    }

    // endregion

    @Override
    public void showProfile(final BindingData data) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs BindingPresenter's code; an unqualified call
                    // would re-enter this override and queue another task.
                    AsyncBindingPresenter.super.showProfile(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showName(final String value) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncBindingPresenter.super.showName(value);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
