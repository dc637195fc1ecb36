/*
 * Background variant of the membership-renewal presenter: it creates prefs, the user session, the
 * repository and the ProductApi from the Context in its constructor, then wraps each of the four
 * parent actions in a BackgroundExecutor task with no delay. Each override returns at once, and
 * the parent's network calls, session writes and view callbacks all run on the executor thread.
 * Any Throwable that escapes a parent action goes to the default uncaught-exception handler.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class MemberRenewalPresenterBackground extends MemberRenewalPresenter {
    private Object owner;
    private Context context;

    private MemberRenewalPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static MemberRenewalPresenterBackground newInstance(Context context, Object owner) {
        return new MemberRenewalPresenterBackground(context, owner);
    }

    /**
     * Every parent action reads userSession and memberService, so they are assigned here before
     * any task can be scheduled.
     */
    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.memberService = ServerProductApi.create(context, owner);
    }

    @Override
    public void showEmptyCart() {
        // Because the parent's zip subscribes synchronously, both fetches and the view update take
        // place inside this one task.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberRenewalPresenterBackground.super.showEmptyCart();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showTotals(final String regionCode, final String deliveryDate) {
        // Captures region and date as final values so the task can read them later on the executor
        // thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberRenewalPresenterBackground.super.showTotals(regionCode, deliveryDate);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showSummary(final String regionCode, final String deliveryDate, final boolean startPayment) {
        // startPayment is captured with the other arguments and reaches the view unchanged through
        // the parent.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberRenewalPresenterBackground.super.showSummary(regionCode, deliveryDate, startPayment);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showCoupon(final String systemCode, final String memberCode) {
        // The session write of the verification result in the parent also happens on the executor
        // thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberRenewalPresenterBackground.super.showCoupon(systemCode, memberCode);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
