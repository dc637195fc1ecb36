/*
 * Builds a LoginPresenter with its collaborators and runs showAddress on a worker thread. The
 * create factory calls the private constructor, which stores the context and argument in its own
 * fields. It then sets the inherited preferences, userSession, repository, loginService and
 * context fields. showAddress queues the inherited showAddress on BackgroundExecutor, so the login
 * request runs off the caller's thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class LoginPresenterImpl extends LoginPresenter {
    private Context context3;

    private Object argument;

    private LoginPresenterImpl(Context context, Object argument) {
        this.context3 = context;
        this.argument = argument;

        initialize();
    }

    public static LoginPresenterImpl create(Context context, Object argument) {
        return new LoginPresenterImpl(context, argument);
    }

    private void initialize() {
        this.preferences = new AppPreferences(context3);
        this.preferences = new AppPreferences(context3);
        {
            this.userSession = UserSessionHolder.getInstance(context3);

            this.repository = CachedHotItemStore.getInstance(context3);

            this.loginService = ServerProductApi.create(context3, argument);

            // showAddress reads the topic name from the inherited context, so that field has to be
            // set here.
            this.context =  context3;

        }

    }

    @Override
    public void showAddress(final java.lang.String param1, final java.lang.String param2, final java.lang.String param3) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginPresenterImpl.super.showAddress(param1, param2, param3);
                } catch(Throwable e) {
                    // A throwable from the base call goes to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
