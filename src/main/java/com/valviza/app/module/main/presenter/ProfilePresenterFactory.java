/*
 * Builds a ProfilePresenter with its preferences, session, repository and profile client filled
 * from the given context and data at construction, and runs loadProfile on a BackgroundExecutor
 * task so the caller returns before the fetch starts. Anything thrown goes to the default uncaught
 * exception handler.
 */
package com.valviza.app.module.main.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

public final class ProfilePresenterFactory extends ProfilePresenter
{
    private Object data;
    private Context context;

    private ProfilePresenterFactory(Context context, Object data) {
        this.context = context;
        this.data = data;
        initialize();
    }

    public static ProfilePresenterFactory create(Context context, Object data) {
        return new ProfilePresenterFactory(context, data);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.profileRepository = ServerProductApi.create(context, data);
    }

    @Override
    public void loadProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches ProfilePresenter.loadProfile; calling
                    // loadProfile() directly would re-enter this override.
                    ProfilePresenterFactory.super.loadProfile();
                } catch (Throwable throwable) {
                    // Errors are handed on with the current thread instead of being thrown into
                    // the executor.
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }
}
