/*
 * Builds a MainPresenter whose dependencies come from the given context and data, and moves every
 * load and check off the calling thread. Construction fills the inherited preferences, session and
 * repository fields and creates the three API clients, so any method may be called once create
 * returns. Each override queues a BackgroundExecutor task that calls the inherited MainPresenter
 * version and passes anything thrown to the default uncaught exception handler.
 */
package com.valviza.app.module.main.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.api.ListApiServiceFactory;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

public final class MainPresenterFactory extends MainPresenter {

    private Object data;
    private Context context;

    private MainPresenterFactory(Context context, Object data) {
        this.context = context;
        this.data = data;
        initialize();
    }

    public static MainPresenterFactory create(Context context, Object data) {
        return new MainPresenterFactory(context, data);
    }

    /**
     * Runs from the constructor, before any load method can be called; the banner, config and
     * profile clients all receive the same context and data.
     */
    private void initialize() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
        this.bannerRepository = ListApiServiceFactory.create(context, data);
        this.configRepository = StoreApiClientFactory.create(context, data);
        this.profileRepository = ServerProductApi.create(context, data);
    }

    @Override
    public void loadProfile() {
        // Queued with zero delay; this method returns before the fetch starts, so callers must not
        // expect the view to be updated on return.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches MainPresenter.loadProfile; a plain
                    // loadProfile() here would call this override again and queue tasks without
                    // end.
                    MainPresenterFactory.super.loadProfile();
                } catch (Throwable throwable) {
                    // Hands any Throwable escaping the inherited method, errors included, to the
                    // process-wide default handler together with the current thread.
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }

    @Override
    public void checkServiceStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Same pattern as loadProfile: the inherited method runs on the executor
                    // thread.
                    MainPresenterFactory.super.checkServiceStatus();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }

    @Override
    public void loadSubBanners() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainPresenterFactory.super.loadSubBanners();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }

    @Override
    public void loadPromotions(final boolean loginRequired) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // loginRequired is final so the task can capture it and pass it through
                    // unchanged.
                    MainPresenterFactory.super.loadPromotions(loginRequired);
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }

    @Override
    public void loadAppLinks() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainPresenterFactory.super.loadAppLinks();
                } catch (Throwable throwable) {
                    Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(),
                            throwable
                    );
                }
            }
        });
    }
}
