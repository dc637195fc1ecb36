/*
 * Wraps MemberPresenter so that all four of its subscription calls run inside queued background
 * Tasks. Unlike the other async presenters, initServices creates two services from the same
 * context and owner. The member service comes from ServerProductApi and the sub-banner service
 * from ListApiServiceFactory. The constructor must store context and owner before initServices
 * runs. Each override captures its final arguments, runs the base method through a qualified super
 * call, and passes any Throwable to the default uncaught-exception handler with the worker thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.api.ListApiServiceFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.request.ReplaceGoldenRequest;

/**
 * Runs each MemberPresenter call inside the task passed to BackgroundExecutor.execute. It is built only through
 * getInstance().
 */
public final class AsyncMemberPresenter
        extends MemberPresenter {

    /**
     * Despite the name, this creates a new presenter on every call rather than returning a shared
     * instance.
     */
    public static AsyncMemberPresenter getInstance(Context context, Object registry) {
        return new AsyncMemberPresenter(context, registry);
    }

    // region General

    private Context context;
    private Object owner;

    private AsyncMemberPresenter(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        initServices();
    }

    private void initServices() {
        prefs = new AppPreferences(context);
        userSession = UserSessionHolder.getInstance(context);
        repository = CachedHotItemStore.getInstance(context);

        memberService = ServerProductApi.create(context, owner);
        // Fills the base class's CatalogService field, which only showSubscriptionEmpty uses.
        subBannerService = ListApiServiceFactory.create(context, owner);
    }

    // endregion

    // region Presentations

    @Override
    public void showSubscription() {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method saves several member fields into the session before updating
                    // the view, so those writes also happen on the worker thread.
                    AsyncMemberPresenter.super.showSubscription();
                } catch (Throwable e) {
                    // Passing the error to the handler keeps it from silently ending the Task; the
                    // handler receives the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showSubscriptionDetail(final String rownum, final String tranNo) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // rownum and tranNo go unchanged to the base call, which passes them to the
                    // member service without the session token.
                    AsyncMemberPresenter.super.showSubscriptionDetail(rownum, tranNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showSubscriptionEmpty() {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method reads the notices through the sub-banner service, not the
                    // member service.
                    AsyncMemberPresenter.super.showSubscriptionEmpty();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showSubscriptionItem(final String transactionId, final ReplaceGoldenRequest checkoutOptions) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Both arguments are final so the anonymous Task can capture them for the
                    // deferred base call.
                    AsyncMemberPresenter.super.showSubscriptionItem(transactionId, checkoutOptions);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // endregion
}
