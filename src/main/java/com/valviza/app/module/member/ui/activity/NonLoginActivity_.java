/*
 * Hooks the non-member login screen into the AndroidAnnotations runtime. onCreate makes this
 * instance's notifier current, and initComponents sets preferences, event bus, session, store and
 * presenter, then calls afterInject. The later setContentView fires onViewChanged, which binds the
 * toolbar, username, password and forgot-password views, attaches the click handlers and calls
 * initView. Display methods such as showError, showToast and handleApiError are sent through
 * UiThreadExecutor, so the superclass code runs on the main thread. The class also adds a
 * questions menu, forwards one activity result code to onVerifyResult and offers
 * NonLoginIntentBuilder for launching.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.DevicePresenterImpl;

import java.util.HashMap;

/**
 * Subclass of NonRegisterLoginActivity. UI-facing overrides pass the superclass call to UiThreadExecutor.runTask
 * inside a Runnable with a zero argument.
 */
public final class NonLoginActivity_ extends NonRegisterLoginActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Made current during onCreate so that registration in initComponents lands here. Each
     * setContentView overload later uses it to trigger onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NonLoginActivity_() {
        new HashMap<>();
    }

    /**
     * No intent extras are read here. The fields are set before super.onCreate runs, and
     * afterInject comes last, once every field is assigned.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = DevicePresenterImpl.create(this, null);
        afterInject();
    }

    /**
     * Returns a fresh builder bound to the caller's context; this class has a single factory.
     */
    public static NonLoginIntentBuilder intent(Context context) {
        return new NonLoginIntentBuilder(context);
    }

    @Override
    public void showMessageDialog(final String qrdata, final String tag) {
        // The superclass call is wrapped in a task, so it runs later on the main thread and the
        // caller returns first.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.showMessageDialog(qrdata, tag);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Lookups use the layout just set; an id absent from it leaves the matching field null.
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.usernameInput = (EditText) finder.internalFindViewById(R.id.username);
        this.passwordInput = (EditText) finder.internalFindViewById(R.id.password);
        this.hintView = (TextView) finder.internalFindViewById(R.id.forget_password);
        View view_nonLogin = finder.internalFindViewById(R.id.nonLogin);
        View view_nonRegister = finder.internalFindViewById(R.id.nonRegister);
        View view_back = finder.internalFindViewById(R.id.back);
        // Each handler is attached only if its view exists, so a missing button just has no click
        // action.
        if (view_nonLogin != null) {
            view_nonLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonLoginActivity_.this.submitLogin();
                }
            });
        }
        if (view_nonRegister != null) {
            view_nonRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonLoginActivity_.this.openRegister();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonLoginActivity_.this.onCancel();
                }
            });
        }
        // The forgot-password view is both stored as a field and given a click handler. A layout
        // without it leaves hintView null and attaches no handler.
        if (this.hintView != null) {
            this.hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonLoginActivity_.this.onForgetPassword();
                }
            });
        }
        // initView runs only after every field above is bound.
        initView();
    }

    @Override
    public void showErrorDialog(final String mobile) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.showErrorDialog(mobile);
            }
        }, 0);
    }

    @Override
    public void showError() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.showError();
            }
        }, 0);
    }

    @Override
    public void showLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.showLoading();
            }
        }, 0);
    }

    @Override
    public void showToast(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when the id is not in the current content view.
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        // A single hop to the main thread, unlike the double post in the QR payment screen.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.handleApiError(code, message);
            }
        }, 0);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void createChromeTab(TextValue textValue) {
        // Re-declared with Otto's Subscribe so this concrete class receives TextValue bus events
        // once registered; the behaviour is the superclass's.
        super.createChromeTab(textValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Only results for requests made with code 10102
        // then go to onVerifyResult, which gets the result code but not the returned Intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10102) {
            onVerifyResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous value returned by replaceNotifier is restored after super.onCreate. The layout is set
        // only afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Registration inside initComponents reaches this.viewInjector because it is current at
        // this point.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after super.onCreate, and through the override below it drives
        // onViewChanged and initView.
        setContentView(R.layout.activity_nonlogin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The questions menu is inflated before the superclass call, and the superclass's return
        // value is passed on unchanged.
        getMenuInflater().inflate(R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The questions item opens the tutorial and returns true to mark the selection handled;
        // any other item is left to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_questions:
                showTutorial();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView ensures the inflated views are findable in
        // onViewChanged.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void hideLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonLoginActivity_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    /**
     * Builds the Intent that opens this login screen; startForResult picks the launch route.
     */
    public static class NonLoginIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<NonLoginIntentBuilder> {
        private Fragment fragment;

        public NonLoginIntentBuilder(Context context) {
            super(context, NonLoginActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A set fragment wins; otherwise an Activity context launches through ActivityCompat
            // with lastOptions. A plain context falls back to startActivity, where the request
            // code is dropped and no result is delivered.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
            // Returned on all three paths, bound to the builder's context.
            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }
    }
}
