/*
 * Builds a GpsPresenter with its AccountApi and shared session objects and runs showRegister on a
 * worker thread. The static create factory calls the private constructor, which stores the context
 * and argument and then fills the inherited prefs, userSession, repository and gpsService fields.
 * showRegister queues the inherited showRegister on BackgroundExecutor, so the network call and
 * the view update both happen off the caller's thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class GpsPresenterImpl extends GpsPresenter {
    private Context context;

    private Object argument;

    private GpsPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // Must come after the two assignments, because initialize reads both fields.
        initialize();
    }

    public static GpsPresenterImpl create(Context context, Object argument) {
        return new GpsPresenterImpl(context, argument);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        {
            this.userSession = UserSessionHolder.getInstance(context);

            this.repository = CachedHotItemStore.getInstance(context);

            // gpsService comes from StoreApiClientFactory, with argument passed through unchanged.
            this.gpsService = StoreApiClientFactory.create(context, argument);

        }

    }

    @Override
    public void showRegister(final String param1, final String param2, final String param3) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GpsPresenterImpl.super.showRegister(param1, param2, param3);
                } catch(Throwable e) {
                    // A throwable that escapes the base method goes to the default uncaught
                    // exception handler rather than vanishing inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
