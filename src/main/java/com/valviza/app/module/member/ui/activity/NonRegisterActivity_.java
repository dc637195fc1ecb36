/*
 * Connects the non-member registration screen to the AndroidAnnotations runtime. onCreate makes
 * this instance's notifier current while initComponents fills preferences, event bus, session,
 * store and presenter and calls afterInject. Setting the layout afterwards fires onViewChanged,
 * which binds the phone number field, the two password fields, their visibility toggles and the
 * terms checkbox and label, wires the save and toggle clicks, and calls setupView. The display
 * methods and submitRegister run on the main thread through UiThreadExecutor. Results for request
 * code 10085 go to onRegisterResult, and NonRegisterIntentBuilder launches the screen.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.NonRegisterPresenterImpl;

import java.util.HashMap;

/**
 * Subclass of NonRegisterActivity. Its UI-facing overrides, including submitRegister, pass the
 * superclass call to UiThreadExecutor.runTask inside a Runnable with a zero argument.
 */
public final class NonRegisterActivity_ extends NonRegisterActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Made current in onCreate so initComponents registers this activity with it. Each
     * setContentView overload then notifies it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NonRegisterActivity_() {
        new HashMap<>();
    }

    /**
     * Assigns every field before super.onCreate and finishes with afterInject. No extras are read
     * from the Intent.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = NonRegisterPresenterImpl.create(this, null);
        afterInject();
    }

    /**
     * Returns a new builder for the given context.
     */
    public static NonRegisterIntentBuilder intent(Context context) {
        return new NonRegisterIntentBuilder(context);
    }

    @Override
    public void showMessageDialog(final String qrdata, final String tag) {
        // Wrapped in a task so the superclass dialog code runs on the main thread after this call
        // returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.showMessageDialog(qrdata, tag);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        // The usernameEdit field is bound to the phoneNumber view. Any id missing from the layout
        // leaves its field null.
        this.usernameEdit = (EditText) finder.internalFindViewById(R.id.phoneNumber);
        this.passwordEdit = (EditText) finder.internalFindViewById(R.id.password);
        this.confirmPasswordEdit = (EditText) finder.internalFindViewById(R.id.password2);
        this.passwordToggle = (ImageView) finder.internalFindViewById(R.id.eye_btn1);
        this.confirmPasswordToggle = (ImageView) finder.internalFindViewById(R.id.eye_btn2);
        // The terms checkbox and its label are bound here but get no click handler in this method.
        this.tcCheckBox = (AppCompatCheckBox) finder.internalFindViewById(R.id.agree);
        this.tcText = (TextView) finder.internalFindViewById(R.id.agree_label);
        View view_save = finder.internalFindViewById(R.id.save);
        // A tap on save calls the overriding submitRegister below, so the superclass submit runs
        // from a UiThreadExecutor task rather than directly in the click callback.
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonRegisterActivity_.this.submitRegister();
                }
            });
        }
        // Each toggle gets its handler only when the view exists; a missing toggle leaves its
        // password field without one.
        if (this.passwordToggle != null) {
            this.passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonRegisterActivity_.this.togglePasswordVisibility();
                }
            });
        }
        if (this.confirmPasswordToggle != null) {
            this.confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NonRegisterActivity_.this.toggleConfirmPasswordVisibility();
                }
            });
        }
        // setupView is called last, once all fields above have been assigned.
        setupView();
    }

    @Override
    public void showErrorDialog(final String mobile) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.showErrorDialog(mobile);
            }
        }, 0);
    }

    @Override
    public void showLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.showLoading();
            }
        }, 0);
    }

    @Override
    public void showToast(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current content view.
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        // One hop to the main thread before the superclass error handling runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.handleApiError(code, message);
            }
        }, 0);
    }

    @Override
    void submitRegister() {
        // Whatever thread calls it, the superclass body runs later on the main thread, so
        // submitRegister returns before any of its work is done.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.submitRegister();
            }
        }, 0);
    }

    @Override
    public void showEmpty() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.showEmpty();
            }
        }, 0);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void createChromeTab(TextValue textValue) {
        // Re-declared with Otto's Subscribe so this concrete class receives TextValue bus events
        // once registered; the work stays in the superclass.
        super.createChromeTab(textValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles every result first. Only requests made with code 10085 then reach
        // onRegisterResult, which receives the result code alone.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10085) {
            onRegisterResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by replaceNotifier is restored after super.onCreate. setContentView follows the
        // restore.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // initComponents runs while this.viewInjector is current, so its listener registration
        // lands on this instance's notifier.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Runs after super.onCreate; through the override below it fires onViewChanged, which
        // binds the views and calls setupView.
        setContentView(R.layout.activity_non_register);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows inflation, so onViewChanged can find the new views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void hideLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NonRegisterActivity_.super.hideLoading();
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
     * Builds the Intent for this registration screen; startForResult decides how it is launched.
     */
    public static class NonRegisterIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<NonRegisterIntentBuilder> {
        private Fragment fragment;

        public NonRegisterIntentBuilder(Context context) {
            super(context, NonRegisterActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context through ActivityCompat with lastOptions.
            // Any other context uses startActivity, which ignores requestCode, so no result
            // returns.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
            // Same return on every path, bound to the builder's context.
            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }
    }
}
