/*
 * Background variant of the coupon presenter: it builds prefs, the user session, the repository
 * and the ProductApi from the Context in its constructor, then runs the parent transfer action as
 * a BackgroundExecutor task so the network call never blocks the caller.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class CouponPresenterBackground extends CouponPresenter {
    private Object owner;
    private Context context;

    private CouponPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static CouponPresenterBackground newInstance(Context context, Object owner) {
        return new CouponPresenterBackground(context, owner);
    }

    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // The service must exist before showPayment is scheduled, because the parent action
        // dereferences it.
        this.memberService = ServerProductApi.create(context, owner);
    }

    @Override
    public void showPayment() {
        // Returns at once; the parent action runs on the executor thread, and any escaping
        // Throwable goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CouponPresenterBackground.super.showPayment();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
