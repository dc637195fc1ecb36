/*
 * Wires a NonLoginPresenter to its collaborators and moves showLogin off the caller's thread.
 * Instances come only from the static create factory. The constructor keeps the context and
 * argument, then initialize fills the inherited preferences, userSession, repository,
 * memberService and context fields. showLogin queues the inherited showLogin on
 * BackgroundExecutor, so the caller returns at once and the base logic runs later on a worker
 * thread with those fields already set.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class DevicePresenterImpl extends NonLoginPresenter {
    private Context context2;

    private Object argument;

    private DevicePresenterImpl(Context context, Object argument) {
        this.context2 = context;
        this.argument = argument;

        // initialize reads context2 and argument, so it has to come after the two assignments
        // above.
        initialize();
    }

    public static DevicePresenterImpl create(Context context, Object argument) {
        return new DevicePresenterImpl(context, argument);
    }

    private void initialize() {
        this.preferences = new AppPreferences(context2);
        this.preferences = new AppPreferences(context2);
        {
            this.userSession = UserSessionHolder.getInstance(context2);

            this.repository = CachedHotItemStore.getInstance(context2);

            // argument is passed unchanged to the ServerProductApi factory.
            this.memberService = ServerProductApi.create(context2, argument);

            this.context =  context2;

        }

    }

    @Override
    public void showLogin(final String param1, final String param2, final String param3) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DevicePresenterImpl.super.showLogin(param1, param2, param3);
                } catch(Throwable e) {
                    // Anything the base method throws on the worker thread goes to the default
                    // uncaught exception handler instead of ending silently inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
