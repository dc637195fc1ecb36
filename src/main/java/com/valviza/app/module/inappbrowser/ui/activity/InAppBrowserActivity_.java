/*
 * Turns the base browser activity into a runnable screen. onCreate fills its dependencies and sets
 * the browser layout, and the resulting view notification binds the toolbar, WebView and progress
 * bar and starts loading the page. Every setContentView overload fires the activity's notifier,
 * which calls onViewChanged. Error and dialog methods are forwarded to the base class through
 * UiThreadExecutor so they run on the main thread, and createChromeTab is exposed as an Otto
 * subscriber.
 */
package com.valviza.app.module.inappbrowser.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.module.hotitem.presenter.ObjectPresenterFactory;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class InAppBrowserActivity_ extends InAppBrowserBaseActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public InAppBrowserActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is made current while dependencies register and the base onCreate runs, then
        // the earlier notifier is restored.
        OnViewChangedNotifier contextViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate and before any layout is set, so the presenter exists by the
        // time onViewChanged calls loadPageFromIntent.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(contextViewHelper);
        // Setting content after restoring the notifier still reaches onViewChanged, because the
        // override below notifies viewHelper directly.
        setContentView(R.layout.activity_in_app_browser);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_member into the options menu, then takes the return value from the base
        // class.
        getMenuInflater().inflate(R.menu.menu_member, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        webView = (WebView) hasViews.internalFindViewById(R.id.web_view);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        // Called here because the page load needs webView and progressBar, which only exist once
        // the layout is bound.
        loadPageFromIntent();
    }

    private void initDependencies(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        // Registers this activity with the notifier made current in onCreate, which is viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository =  CachedHotItemStore.getInstance(this);

        // Used by the base class, which attaches it when the page loads and detaches it in
        // onDestroy.
        presenter = ObjectPresenterFactory.create(this, null);

        initAnalytics();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        // Hands the base call to UiThreadExecutor so the base handler runs on the main thread even
        // when called from a worker thread. The other overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.handleApiError(code, message);
            }
        }, 0);
    }

    @Override
    public void handleErrorCode(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.handleErrorCode(code, message);
            }
        }, 0);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.showErrorMessage(message);
            }
        }, 0);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.dismissDialog();
            }
        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.showSubmitDialog();
            }
        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InAppBrowserActivity_.super.showMessage(message);
            }
        }, 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }
}
