/*
 * Sets up the splash screen in a fixed order. onCreate swaps in its own view notifier, fills the
 * dependencies and the deep link while that notifier is current, and runs the base onCreate. It
 * then inflates the layout, which triggers onViewChanged to find the toolbar and call startApp.
 * After that, the presenter drives the screen through the dialog, message, error and navigation
 * overrides here, and each one posts its base implementation to the UI thread. API errors take two
 * queued hops, through DeferredErrorHandler and then DeferredErrorHandlerTask, before they reach
 * the base handler.
 */
package com.valviza.app.module.splashing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.splash.presenter.DelayedSplashPresenter;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Fills the base class's fields from preferences, singletons and intent extras before the base
 * onCreate runs. Most view callbacks are passed as a Runnable to UiThreadExecutor.runTask with delay 0L instead
 * of running inline.
 */
public final class SplashingActivity_
    extends SplashingBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier swapped in during onCreate. registerOnViewChangedListener in initDependencies adds
     * this activity to it, and every setContentView overload later notifies it so onViewChanged
     * runs.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public SplashingActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while lifecycleHelper is the current notifier and before super.onCreate. This sets
     * every field before base creation and before onViewChanged reaches startApp. The presenter is
     * created here but attached only in startApp.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new com.valviza.app.local.AppPreferences(this);
        prefs = new com.valviza.app.local.AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = com.valviza.app.base.core.AppEventBus.getInstance(this);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(this);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(this);
        presenter = DelayedSplashPresenter.create_(this, null);
        readLinkFromIntent();
        initAnalytics();
    }

    /**
     * deepLink is left unchanged when there are no extras or no link key, so a plain launch keeps
     * the field initializer's value. setIntent calls this again for a new intent.
     */
    private void readLinkFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("link")) {
                this.deepLink = extras_.getString("link");
            }
        }
    }

    @Override
    public void showForcedUpdate() {
        // Posting with delay 0L still defers the dialog until the current UI-thread message
        // finishes, even when called on the UI thread. The other posting overrides below work the
        // same way.
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.showForcedUpdate();
            }

        }), 0L);
    }

    @Override
    public void handleErrorCode(final String code, final String errorMessage) {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.handleErrorCode(code, errorMessage);
            }

        }), 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        startApp();
    }

    @Override
    public void showOptionalUpdate() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.showOptionalUpdate();
            }

        }), 0L);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.showMessage(message);
            }

        }), 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.showSubmitDialog();
            }

        }), 0L);
    }

    @Override
    public void showErrorMessage(final String error) {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.showErrorMessage(error);
            }

        }), 0L);
    }

    /**
     * The cast is unchecked. A wrong T for the id fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Unlike the other overrides, this queues a DeferredErrorHandler whose run queues a second
     * task. The base handler therefore runs two UI-queue turns later, after anything posted in
     * between.
     */
    @Override
    public void handleApiError(String code, String message) {
        DeferredErrorHandler runnable = new DeferredErrorHandler(this, code, message);
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    // Calls the inherited handler directly, bypassing the deferring override above.
    void superHandleApiError(String code, String message) {
        super.handleApiError(code, message);
    }

    @Override
    @Subscribe
    public void createChromeTab(final TextValue event) {
        super.createChromeTab(event);
    }

    @Override
    public void navigateToHome() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.navigateToHome();
            }

        }), 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // OnViewChangedNotifier.replaceNotifier returns the instance it replaces. It is put back right after super.onCreate, so
        // the swap covers only dependency setup and base creation.
        OnViewChangedNotifier previousContextAwareInstance = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextAwareInstance);
        // This goes through the override below, which also calls lifecycleHelper.notifyViewChanged(this).
        setContentView(R.layout.activity_splashing);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload calls lifecycleHelper.notifyViewChanged after the base call, so the new
        // views already exist when it runs.
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Re-reads the link extra so deepLink follows the new intent. If the new intent lacks that
     * extra, the earlier value is kept.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readLinkFromIntent();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                SplashingActivity_.super.dismissDialog();
            }

        }), 0L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

}
