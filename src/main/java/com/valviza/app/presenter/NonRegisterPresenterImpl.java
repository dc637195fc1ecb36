/*
 * Builds a NonRegisterPresenter with its collaborators and runs showCategory on a worker thread.
 * The create factory calls the private constructor, which stores the context and argument and then
 * sets the inherited prefs, userSession, repository and nonRegisterService fields.
 * nonRegisterService comes from ServerProductApi.create, with the argument passed through.
 * showCategory queues the inherited showCategory on BackgroundExecutor, so the request and the
 * session update happen off the caller's thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class NonRegisterPresenterImpl extends NonRegisterPresenter {
    private Context context;

    private Object argument;

    private NonRegisterPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // initialize reads both stored fields, so it follows the assignments.
        initialize();
    }

    public static NonRegisterPresenterImpl create(Context context, Object argument) {
        return new NonRegisterPresenterImpl(context, argument);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        {
            this.userSession = UserSessionHolder.getInstance(context);

            this.repository = CachedHotItemStore.getInstance(context);

            this.nonRegisterService = ServerProductApi.create(context, argument);

        }

    }

    @Override
    public void showCategory(final com.valviza.app.local.request.DeviceDetailsRequest param1) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NonRegisterPresenterImpl.super.showCategory(param1);
                } catch(Throwable e) {
                    // Failures from the base call reach the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
