/*
 * Wraps MemberCouponPresenter so that both coupon-list calls run inside queued background Tasks.
 * The private constructor keeps the context and owner, then initServices uses them to fill the
 * inherited fields and the coupon service that the base methods need. Each override captures its
 * final argument, calls the base method through a qualified super call, and passes any Throwable
 * to the default uncaught-exception handler.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Runs each base presenter call inside the task passed to BackgroundExecutor.execute. It can only be built through
 * create().
 */
public final class AsyncMemberCouponPresenter
        extends MemberCouponPresenter {

    /**
     * Every call creates a separate presenter; the registry is stored as owner for the coupon
     * service.
     */
    public static AsyncMemberCouponPresenter create(Context context, Object registry) {
        return new AsyncMemberCouponPresenter(context, registry);
    }

    // region General

    private Context context;
    private Object owner;

    private AsyncMemberCouponPresenter(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initServices();
    }

    private void initServices() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);

        // Must follow the field assignments in the constructor, since it reads both context and
        // owner.
        couponService = ServerProductApi.create(context, owner);
    }

    // endregion

    // region Presentations

    @Override
    public void showBalance(final String status) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method uses status as the name of the root category it puts at the
                    // front of the list.
                    AsyncMemberCouponPresenter.super.showBalance(status);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showTransaction(final String status) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same forwarding as showBalance, but the base method fetches the used-coupon
                    // list instead of the categories.
                    AsyncMemberCouponPresenter.super.showTransaction(status);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // endregion
}
