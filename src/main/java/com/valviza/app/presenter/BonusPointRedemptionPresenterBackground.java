/*
 * Background variant of the bonus-point redemption presenter: it builds prefs, the user session,
 * the repository and the ProductApi from the given Context, then runs each parent action as an
 * AndroidAnnotations BackgroundExecutor task. Each override returns at once and calls the parent
 * method on the executor's thread, so every network call and view callback in the parent happens
 * off the caller's thread. The dependencies are created in the constructor, so they are ready
 * before any task can run.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class BonusPointRedemptionPresenterBackground extends BonusPointRedemptionPresenter {
    /**
     * Passed only to ServerProductApi.create when the service is built.
     */
    private Object owner;
    private Context context;

    private BonusPointRedemptionPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call; nothing is cached or shared between calls.
     */
    public static BonusPointRedemptionPresenterBackground getInstance(Context context, Object owner) {
        return new BonusPointRedemptionPresenterBackground(context, owner);
    }

    /**
     * The parent actions read userSession and memberService, so these assignments must finish
     * before any action is scheduled.
     */
    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.memberService = ServerProductApi.create(context, owner);
    }

    @Override
    public void showSetting(final String orderId) {
        // The task carries a 300 ms delay, so the redeem check starts later than the other two
        // actions, which are scheduled with no delay.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    BonusPointRedemptionPresenterBackground.super.showSetting(orderId);
                } catch (Throwable t) {
                    // Any Throwable that escapes the parent action goes to the default
                    // uncaught-exception handler instead of being dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showSettingError(final String orderId) {
        // Same pattern with no delay: the parent action runs on the executor thread and any
        // escaping Throwable goes to the default handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BonusPointRedemptionPresenterBackground.super.showSettingError(orderId);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showSettingsSaved() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BonusPointRedemptionPresenterBackground.super.showSettingsSaved();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
