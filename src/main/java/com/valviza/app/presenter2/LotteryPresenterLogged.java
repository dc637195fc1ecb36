/*
 * Concrete lottery presenter that builds its dependencies from a Context and runs both lottery
 * lookups as AndroidAnnotations BackgroundExecutor tasks. Instances come only from create, whose
 * private constructor calls setup, so repository8 and the session are set before either base
 * method runs. Any Throwable from a task goes to the default uncaught exception handler.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ListApiServiceFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

public final class LotteryPresenterLogged extends LotteryPresenter {

    private Context context;

    private Object owner;

    private LotteryPresenterLogged(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        setup();
    }

    public static LotteryPresenterLogged create(final Context context, final Object owner) {
        return new LotteryPresenterLogged(context, owner);
    }

    private void setup() {
        this.prefs = new AppPreferences(this.context);
        this.userSession = UserSessionHolder.getInstance(this.context);
        this.repository = CachedHotItemStore.getInstance(this.context);
        // repository8 comes from ListApiServiceFactory, which is given both the context and the
        // owner passed to create.
        this.repository8 = ListApiServiceFactory.create(this.context, this.owner);
    }
    
    // Each call runs as a background task; failures go to the default uncaught exception handler.
    @Override
    public void showReceipt(final String transactionNo) {
        // Both lookups use tasks with an empty id and serial and no delay.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The qualified super call runs the base lookup instead of recursing into this
                    // override.
                    LotteryPresenterLogged.super.showReceipt(transactionNo);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    
    @Override
    public void showReceiptError(final String transactionNo) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            
            @Override
            public void execute() {
                try {
                    // The result lookup runs through the base method in the same way.
                    LotteryPresenterLogged.super.showReceiptError(transactionNo);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
