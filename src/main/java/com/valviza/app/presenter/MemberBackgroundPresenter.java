/*
 * Builds a RegisterPresenter with its preferences, session, item store and registerService filled
 * from an Android Context and an account object, then moves all five of its entry points off the
 * calling thread. create is the only way to get one, since the constructor is private, and each
 * call returns a new instance. Every override queues a zero-delay task that calls the inherited
 * method with the same arguments and returns at once, so callers get no result and cannot wait for
 * completion.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.request.RegisterData;

// Hands every presenter call to the task executor; failures go to the default uncaught exception handler.
public final class MemberBackgroundPresenter extends RegisterPresenter {

    private Context context;
    private Object account;

    /**
     * Both fields are set before initDependencies, which reads them.
     */
    private MemberBackgroundPresenter(Context context, Object account) {
        this.context = context;
        this.account = account;
        initDependencies();
    }

    public static MemberBackgroundPresenter create(Context context, Object account) {
        return new MemberBackgroundPresenter(context, account);
    }

    /**
     * Assigns fields inherited from RegisterPresenter; registerService is built by
     * ServerProductApi from the same context and account.
     */
    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.registerService = ServerProductApi.create(context, account);
    }

    @Override
    public void showPromotion(RegisterData content) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs the parent's logic; an unqualified call would
                    // reach this override and queue a new task each time, never doing the work.
                    MemberBackgroundPresenter.super.showPromotion(content);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showPromotionDetail(final String id, final String type, final String menuItem, final String productId, final boolean unread, final Long l) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberBackgroundPresenter.super.showPromotionDetail(id, type, menuItem, productId, unread, l);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showPromotionHint(RegisterData content) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberBackgroundPresenter.super.showPromotionHint(content);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showPromotionEnd(RegisterData content) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberBackgroundPresenter.super.showPromotionEnd(content);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showPromotionList(RegisterData content) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberBackgroundPresenter.super.showPromotionList(content);
                }catch (Throwable throwable){
                    // Any Throwable from the parent, runtime errors included, goes to the default
                    // handler with the worker thread as its source, not back to the caller, who
                    // has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
