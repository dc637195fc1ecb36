/*
 * Background variant of the checkout-finish presenter: it builds prefs, the user session, the
 * repository and a ConfigApi from the Context, then runs the single parent action as a
 * BackgroundExecutor task, so the config fetch and the view call happen off the caller's thread.
 * The dependencies are created in the constructor, before any task can be queued.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ExtraApiClientProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.RegistrationRequest;

/** Builds its dependencies from the context and runs each call as a background task. */
public final class CheckoutFinishPresenterBackground extends CheckoutFinishPresenter {
    private Object owner;
    private Context context;

    private CheckoutFinishPresenterBackground(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initFields();
    }

    /**
     * Builds a new presenter on every call.
     */
    public static CheckoutFinishPresenterBackground newInstance(Context context, Object owner) {
        return new CheckoutFinishPresenterBackground(context, owner);
    }

    private void initFields() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // The ConfigApi comes from ExtraApiClientProvider using only the context; the owner is
        // stored but not passed to it.
        this.checkoutService = ExtraApiClientProvider.getInstance(context);
    }

    @Override
    public void showWishlist(final RegistrationRequest request) {
        // Returns at once; the parent action runs later on the executor, and any Throwable that
        // escapes it goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CheckoutFinishPresenterBackground.super.showWishlist(request);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
