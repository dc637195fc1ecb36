/*
 * Background variant of the splash member presenter: it builds prefs, the user session, the
 * repository and the ProductApi from the Context in its constructor and runs the parent showSplash
 * as a BackgroundExecutor task. The stored-id check therefore runs on the executor thread too, not
 * only the profile fetch.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class MemberPresenterBackground extends MemberPresenter2 {
    private Object owner;
    private Context context;

    private MemberPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static MemberPresenterBackground newInstance(Context context, Object owner) {
        return new MemberPresenterBackground(context, owner);
    }

    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.memberService = ServerProductApi.create(context, owner);
    }

    @Override
    public void showSplash() {
        // Returns at once; any Throwable that escapes the parent action goes to the default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberPresenterBackground.super.showSplash();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
