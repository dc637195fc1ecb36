/*
 * Builds an InboxDetailsPresenter with its collaborators and runs showPage on a worker thread. The
 * create factory calls the private constructor, which stores the context and argument and then
 * sets the inherited prefs, userSession, repository and inboxService fields. inboxService comes
 * from PromotionApiProvider.getInstance, which receives only the context. showPage queues the
 * inherited showPage on BackgroundExecutor, so the page request runs off the caller's thread.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.PromotionApiProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class InboxDetailsPresenterImpl extends InboxDetailsPresenter {
    private Context context;

    private Object argument;

    private InboxDetailsPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // Follows the assignments because initialize reads the stored context.
        initialize();
    }

    public static InboxDetailsPresenterImpl create(Context context, Object argument) {
        return new InboxDetailsPresenterImpl(context, argument);
    }

    private void initialize() {
        this.prefs = new AppPreferences(context);
        {
            this.userSession = UserSessionHolder.getInstance(context);

            this.repository = CachedHotItemStore.getInstance(context);

            this.inboxService = PromotionApiProvider.getInstance(context);

        }

    }

    @Override
    public void showPage(final int page) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InboxDetailsPresenterImpl.super.showPage(page);
                } catch(Throwable e) {
                    // Failures inside the base call reach the default uncaught exception handler
                    // instead of being lost in the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
