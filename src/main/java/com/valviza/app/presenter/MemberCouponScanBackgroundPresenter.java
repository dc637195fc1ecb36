/*
 * Builds a MemberCouponScanPresenter2 whose memberService and shared fields come from an Android
 * Context and an account object, and moves its three coupon calls off the calling thread. create
 * returns a new instance each time, and the private constructor leaves no other way to make one.
 * Each override queues a zero-delay task that calls the inherited method and returns at once.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;

// Hands every presenter call to the task executor; failures go to the default uncaught exception handler.
public final class MemberCouponScanBackgroundPresenter extends MemberCouponScanPresenter2 {

    private Context context;
    private Object account;

    private MemberCouponScanBackgroundPresenter(Context context, Object account) {
        this.context = context;
        this.account = account;
        initDependencies();
    }

    public static MemberCouponScanBackgroundPresenter create(Context context, Object account) {
        return new MemberCouponScanBackgroundPresenter(context, account);
    }

    /**
     * Must run after context and account are stored, since ServerProductApi.create receives both.
     */
    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.memberService = ServerProductApi.create(context, account);
    }

    @Override
    public void showReviewCount(final int brandId, final int currentPage) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberCouponScanBackgroundPresenter.super.showReviewCount(brandId, currentPage);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showReviewRating(final int couponId) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberCouponScanBackgroundPresenter.super.showReviewRating(couponId);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showReviews(String message) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Qualified super call; an unqualified one would re-enter this override and
                    // queue tasks without end.
                    MemberCouponScanBackgroundPresenter.super.showReviews(message);
                }catch (Throwable throwable){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });

    }
}
