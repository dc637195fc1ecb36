/*
 * Background variant of the in-store QR payment presenter: it builds prefs, the user session, the
 * repository and the CartApi from the Context in its constructor and runs both parent actions as
 * BackgroundExecutor tasks with no delay. The QR encoding and pixel loop in the parent therefore
 * also run on the executor thread, as does every view callback.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.CartApiProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.RegisterRequest;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class MembershipQrPresenterBackground extends MembershipQrPresenter {
    private Object owner;
    private Context context;

    private MembershipQrPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static MembershipQrPresenterBackground newInstance(Context context, Object owner) {
        return new MembershipQrPresenterBackground(context, owner);
    }

    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // The CartApi comes from CartApiProvider using only the context; the owner is stored but
        // not passed to it.
        this.paymentService = CartApiProvider.getInstance(context);
    }

    @Override
    public void showResults(final RegisterRequest deliveryOrderInfo, final int size) {
        // Returns at once; size is captured for the later render, and any Throwable that escapes,
        // including one from bitmap creation, goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MembershipQrPresenterBackground.super.showResults(deliveryOrderInfo, size);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showFilter(final OrderContact filters, final boolean isCard) {
        // isCard is captured here because it decides the failure branch in the parent.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MembershipQrPresenterBackground.super.showFilter(filters, isCard);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
