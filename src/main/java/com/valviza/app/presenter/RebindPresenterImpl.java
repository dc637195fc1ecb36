/*
 * Builds a RebindPresenter with its collaborators and runs both of its actions on worker threads.
 * The create factory calls the private constructor, which stores the context and argument and then
 * sets the inherited prefs, userSession, repository and rebindService fields. rebindService comes
 * from ServerProductApi.create, with the argument passed through. showProduct and
 * showProductDetail each queue their inherited version on BackgroundExecutor, so callers return
 * before the request finishes.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class RebindPresenterImpl extends RebindPresenter {
    private Context context;

    private Object argument;

    private RebindPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // Comes after the assignments, because initialize reads both fields.
        initialize();
    }

    public static RebindPresenterImpl create(Context context, Object argument) {
        return new RebindPresenterImpl(context, argument);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        {
            this.userSession = UserSessionHolder.getInstance(context);

            this.repository = CachedHotItemStore.getInstance(context);

            this.rebindService = ServerProductApi.create(context, argument);

        }

    }

    @Override
    public void showProduct() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base showProduct runs here, off the caller's thread.
                    RebindPresenterImpl.super.showProduct();
                } catch(Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showProductDetail(final com.valviza.app.local.request.TypedValue param1) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The TypedValue is captured from the caller and passed unchanged to the base
                    // method.
                    RebindPresenterImpl.super.showProductDetail(param1);
                } catch(Throwable e) {
                    // As in showProduct, a throwable from the base call goes to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
