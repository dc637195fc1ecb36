/*
 * Builds a VerificationPresenter whose verificationService and shared fields come from an Android
 * Context and an account object, and runs its resend and activate calls on a worker thread. create
 * is the only way to get one because the constructor is private, and it returns a new instance
 * each time. Each override queues a zero-delay task that calls the inherited method with the same
 * arguments.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;

// Hands every presenter call to the task executor; failures go to the default uncaught exception handler.
public final class VerificationBackgroundPresenter extends VerificationPresenter {

    private Context context;
    private Object account;

    private VerificationBackgroundPresenter(Context context, Object account) {
        this.context = context;
        this.account = account;
        initDependencies();
    }

    public static VerificationBackgroundPresenter create(Context context, Object account) {
        return new VerificationBackgroundPresenter(context, account);
    }

    /**
     * Needs context and account already stored; verificationService is built from both.
     */
    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.verificationService = ServerProductApi.create(context, account);
    }

    @Override
    public void showPoints(final String title, final String couponNo) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VerificationBackgroundPresenter.super.showPoints(title, couponNo);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showPointsHistory(final String title, final String url) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Qualified super call, so the parent sends the activate request instead of
                    // this override queueing again.
                    VerificationBackgroundPresenter.super.showPointsHistory(title, url);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
