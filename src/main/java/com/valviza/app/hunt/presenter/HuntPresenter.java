/*
 * Builds a HuntPresenterBase with its stores and API client taken from a context, and runs each
 * scan on AndroidAnnotations' background executor so the caller returns at once. A throwable from
 * the inherited scan goes to the default uncaught exception handler.
 */
package com.valviza.app.hunt.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import java.util.Map;

public final class HuntPresenter extends HuntPresenterBase {


    private Context context;
    private Object owner;

    /**
     * Private so that create is the only entry. init runs here, so repository3 and the session are
     * set before any scan.
     */
    private HuntPresenter(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        init();
    }

    public static HuntPresenter create(final Context context, Object owner) {
        return new HuntPresenter(context, owner);
    }

    private void init() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        // owner is passed to the API client unchanged; this is the client used by doScan.
        this.repository3 = ServerProductApi.create(context, owner);
    }

    // runs the scan on a background thread
    @Override
    public void scan(final Long fid, final String barcode, final Map<String, String> queries, final String pushToken) {
        // The arguments are captured and used later on an executor thread. The view receives the
        // result from that thread, unless the base class moves it elsewhere.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HuntPresenter.super.scan(fid, barcode, queries, pushToken);
                } catch (final Throwable ee) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ee);
                }
            }
        });
    }
}
