/*
 * Background variant of the password-recovery presenter: it creates prefs, the user session, the
 * repository and the ProductApi from the Context in its constructor, then runs the parent action
 * as a BackgroundExecutor task, so the recovery request and the refresh happen on the executor's
 * thread rather than the caller's.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.request.UsernameRequest;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class ForgetPasswordPresenterBackground extends ForgetPasswordPresenter {
    private Object owner;
    private Context context;

    private ForgetPasswordPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static ForgetPasswordPresenterBackground newInstance(Context context, Object owner) {
        return new ForgetPasswordPresenterBackground(context, owner);
    }

    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // userSession supplies the language and memberService makes the call, so both must be set
        // here before any task runs.
        this.memberService = ServerProductApi.create(context, owner);
    }

    @Override
    public void showFilters(final UsernameRequest username) {
        // Returns at once; any Throwable that escapes the parent action goes to the default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ForgetPasswordPresenterBackground.super.showFilters(username);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
