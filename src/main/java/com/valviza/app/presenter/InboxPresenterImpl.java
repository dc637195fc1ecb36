/*
 * Builds an InboxPresenter with its collaborators and moves both of its actions onto worker
 * threads. The create factory calls the private constructor, which stores the context and argument
 * and then sets the inherited prefs, userSession, repository and inboxService fields, the last
 * from PromotionApiProvider.getInstance. showMessage and hideMessage each queue their inherited
 * version on BackgroundExecutor as a separate task, so the caller returns before the request
 * completes.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.PromotionApiProvider;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

@SuppressWarnings("All")
public final class InboxPresenterImpl extends InboxPresenter {
    private Context context;

    private Object argument;

    private InboxPresenterImpl(Context context, Object argument) {
        this.context = context;
        this.argument = argument;

        // initialize reads the stored context, so it runs after the assignments.
        initialize();
    }

    public static InboxPresenterImpl create(Context context, Object argument) {
        return new InboxPresenterImpl(context, argument);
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
    public void showMessage(final InboxMessage param1) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base showMessage runs here on the worker thread, using the message
                    // captured from the caller.
                    InboxPresenterImpl.super.showMessage(param1);
                } catch(Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void hideMessage() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InboxPresenterImpl.super.hideMessage();
                } catch(Throwable e) {
                    // As in showMessage, a throwable from the base call goes to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
