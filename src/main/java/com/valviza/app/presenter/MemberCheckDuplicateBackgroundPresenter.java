/*
 * Builds a MemberCheckDuplicatePresenter whose memberService and other shared fields come from an
 * Android Context and an account object, and runs its duplicate check on a worker thread.
 * getInstance returns a new presenter on every call rather than a shared one. showComment queues a
 * zero-delay task calling the parent's showComment with the same data and returns before the check
 * runs.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.request.RegisterData;

// Hands every presenter call to the task executor; failures go to the default uncaught exception handler.
public final class MemberCheckDuplicateBackgroundPresenter extends MemberCheckDuplicatePresenter {

    private Context context;
    private Object account;

    private MemberCheckDuplicateBackgroundPresenter(Context context, Object account) {
        this.context = context;
        this.account = account;
        initDependencies();
    }

    public static MemberCheckDuplicateBackgroundPresenter getInstance(Context context, Object account) {
        return new MemberCheckDuplicateBackgroundPresenter(context, account);
    }

    /**
     * Runs after context and account are stored; memberService is built from both by
     * ServerProductApi.
     */
    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.memberService = ServerProductApi.create(context, account);
    }

    @Override
    public void showComment(RegisterData content) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Qualified super call, so the task does not loop back into this override.
                    MemberCheckDuplicateBackgroundPresenter.super.showComment(content);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
