/*
 * Concrete checkout product presenter that builds its dependencies from a Context and runs each of
 * its three operations as an AndroidAnnotations BackgroundExecutor task. The private constructor
 * means instances come only from create, and setup fills prefs, userSession, repository and
 * repository6 before any base method can be reached. Each override hands the base implementation
 * to a task and passes any Throwable to the default uncaught exception handler.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiClientProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.Product;

public final class CheckoutProductPresenterLogged extends CheckoutProductPresenter {

    private Context context;

    private Object owner;

    private CheckoutProductPresenterLogged(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        // Runs inside the constructor, so every dependency is in place before create returns the
        // presenter.
        setup();
    }

    public static CheckoutProductPresenterLogged create(final Context context, final Object owner) {
        return new CheckoutProductPresenterLogged(context, owner);
    }

    private void setup() {
        this.prefs = new AppPreferences(this.context);
        this.userSession = UserSessionHolder.getInstance(this.context);
        this.repository = CachedHotItemStore.getInstance(this.context);
        this.repository6 = ApiClientProvider.getInstance(this.context);
    }
    
    // Each call runs as a background task; failures go to the default uncaught exception handler.
    @Override
    public void showProduct(final Product product, final int quantity) {
        // The task has an empty id and serial and a 100 ms delay; the same delay is used for
        // updateProduct, while loadProduct starts with none.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 100L, "") {
            
            @Override
            public void execute() {
                try {
                    // The qualified super call is needed inside the anonymous class to run the
                    // base implementation instead of recursing into this override.
                    CheckoutProductPresenterLogged.super.showProduct(product, quantity);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    
    @Override
    public void loadProduct(final String itemCode) {
        // A zero delay lets the product lookup start as soon as the executor picks it up.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            
            @Override
            public void execute() {
                try {
                    CheckoutProductPresenterLogged.super.loadProduct(itemCode);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void updateProduct(final Product product, final int quantity, final int index) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 100L, "") {
            
            @Override
            public void execute() {
                try {
                    // Runs the base cart edit on the background thread with the same arguments.
                    CheckoutProductPresenterLogged.super.updateProduct(product, quantity, index);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
