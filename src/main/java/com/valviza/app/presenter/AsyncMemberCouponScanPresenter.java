/*
 * Wraps MemberCouponScanPresenter so that QR generation and the member lookup both run inside
 * queued background Tasks. The constructor sets the context and owner before initServices, which
 * needs both to create the coupon service and to fill the inherited preferences, session and
 * repository. Each override hands its arguments to the base method through a qualified super call.
 * Any Throwable goes to the default uncaught-exception handler.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Runs each base scan-presenter call inside the task passed to BackgroundExecutor.execute. It is built only through
 * create().
 */
public final class AsyncMemberCouponScanPresenter
        extends MemberCouponScanPresenter {

    /**
     * Returns a fresh presenter per call; the registry is kept as owner.
     */
    public static AsyncMemberCouponScanPresenter create(Context context, Object registry) {
        return new AsyncMemberCouponScanPresenter(context, registry);
    }

    // region General

    private Context context;
    private Object owner;

    private AsyncMemberCouponScanPresenter(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initServices();
    }

    private void initServices() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);

        couponService = ServerProductApi.create(context, owner);
    }

    // endregion

    // region Presentations

    @Override
    public void showHomeBanner(final String value, final int width, final int height) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The QR encoding and the per-pixel bitmap fill of the base method both run on
                    // the worker thread here, not on the caller's.
                    AsyncMemberCouponScanPresenter.super.showHomeBanner(value, width, height);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showHome() {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method fetches the member info with the session token inside this
                    // Task.
                    AsyncMemberCouponScanPresenter.super.showHome();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // endregion

}
