/*
 * Concrete launch target for the QR login screen that fills the parent's fields, binds its views
 * and starts the scanner. onCreate registers this activity on its own view-change notifier, sets
 * preferences, bus, session, repository and a presenter from InjectedKioskLoginPresenter, and then
 * inflates activity_qr_login. The resulting notification binds the toolbar and hints and calls
 * setupLoginScanner. The presenter callbacks onLoginSuccess and handleApiError, like the dialog
 * and message methods, are queued on the main thread through UiThreadExecutor.
 */
package com.valviza.app.module.scan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.kiosk.presenter.InjectedKioskLoginPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class QRLoginActivity_
    extends QRLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public QRLoginActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires onViewChanged, which attaches the presenter and adds the scanner, so
        // both exist only after this line.
        setContentView(R.layout.activity_qr_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends with this notification, so replacing the content
        // re-binds views and calls setupLoginScanner again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        // The presenter is set here, before any view exists, because setupLoginScanner attaches it
        // as soon as the layout is bound.
        this.presenter = InjectedKioskLoginPresenter.getInstance_(this, null);
        initAnalytics();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        hintsView = ((TextView) hasViews.internalFindViewById(R.id.hints));
        // hintsView is bound just before setupLoginScanner runs, so onCameraShown can reveal it.
        setupLoginScanner();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's assignment picks the type, and a mismatched view fails
        // there with ClassCastException.
        return ((T)findViewById(id));
    }

    @Override
    @Subscribe
    public void onBarcodeScanned(KioskLoginEvent event) {
        // @Subscribe is repeated on this override so the bus finds the handler here; the dialog
        // and login call stay in the parent.
        super.onBarcodeScanned(event);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue link) {
        super.createChromeTab(link);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.showErrorMessage(message);
            }
        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.showSubmitDialog();
            }
        }, 0);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.dismissDialog();
            }
        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.showMessage(message);
            }
        }, 0);
    }

    @Override
    public void onLoginSuccess() {
        // Posting to the main thread lets the presenter report success from any thread, and the
        // toast and finish then run there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.onLoginSuccess();
            }
        }, 0);
    }

    @Override
    public void handleApiError(final String tag, final String errorCode) {
        // Queued on the main thread, so the parent's error handling and its camera resume both run
        // there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.handleApiError(tag, errorCode);
            }
        }, 0);
    }

    @Override
    public void handleErrorCode(final String tag, final String errorCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QRLoginActivity_.super.handleErrorCode(tag, errorCode);
            }
        }, 0);
    }

}
