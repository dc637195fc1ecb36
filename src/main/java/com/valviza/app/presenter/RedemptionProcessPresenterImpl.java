/*
 * Builds a RedemptionProcessPresenter with its collaborators and moves all four of its actions
 * onto worker threads. The create factory calls the private constructor, which stores the context
 * and argument and then sets the inherited prefs, userSession, repository and redemptionService
 * fields. redemptionService comes from ServerProductApi.create, with the argument passed through.
 * Each override queues the matching inherited method on BackgroundExecutor, so callers return
 * before the network calls finish. Because the base showOrderStatus calls showOrderFlag through
 * this class's override, a paid order queues a second, separate task for the completion step.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class RedemptionProcessPresenterImpl extends RedemptionProcessPresenter {
    private Context context;

    private Object argument;

    private RedemptionProcessPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // initialize reads both stored fields, so it runs after they are set.
        initialize();
    }

    public static RedemptionProcessPresenterImpl create(Context context, Object argument) {
        return new RedemptionProcessPresenterImpl(context, argument);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        {
            this.userSession = UserSessionHolder.getInstance(context);

            this.repository = CachedHotItemStore.getInstance(context);

            this.redemptionService = ServerProductApi.create(context, argument);

        }

    }

    @Override
    public void showOrderList() {
        // Queues the inherited bonus point lookup, which reads member info with the session token.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RedemptionProcessPresenterImpl.super.showOrderList();
                } catch(Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showOrderStatus(final java.lang.String param1, final boolean param2) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // When the order is paid, the base method's call to showOrderFlag lands in the
                    // override below. That override queues its own task, so completion runs there
                    // rather than inside this one, and its failures are reported from that task.
                    RedemptionProcessPresenterImpl.super.showOrderStatus(param1, param2);
                } catch(Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showOrderItem(final java.lang.String param1, final int param2, final java.lang.String param3, final int param4, final java.lang.String param5) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The five arguments reach the base method in the same order they were
                    // received.
                    RedemptionProcessPresenterImpl.super.showOrderItem(param1, param2, param3, param4, param5);
                } catch(Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showOrderFlag(final java.lang.String param1, final boolean param2) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // This is reached both from outside callers and from the base showOrderStatus.
                    RedemptionProcessPresenterImpl.super.showOrderFlag(param1, param2);
                } catch(Throwable e) {
                    // As in the other overrides, a throwable from the base call goes to the
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
