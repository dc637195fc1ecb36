/*
 * Hosts the member binding screen by wiring dependencies, views and click handlers into
 * MemberRegisterActivity and forwarding UI callbacks to it. In onCreate, initDependencies runs
 * while this activity's OnViewChangedNotifier is current, which registers the activity as its
 * listener. Each setContentView overload then fires onViewChanged, which looks up views, attaches
 * the scan and submit listeners and calls initForm. The view callbacks (showDialog, showProgress,
 * handleApiError and the rest) move each call to the UI thread before the base method runs.
 * IntentBuilder builds and launches the intent that opens this screen.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.presenter.AsyncBindingPresenter;

import java.util.HashMap;

public final class BindingActivity_ extends MemberRegisterActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Per-instance notifier whose only listener is this activity once initDependencies has run;
     * every setContentView overload fires it to rebind views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public BindingActivity_() {
        new HashMap<>();
    }

    /**
     * Assigns the base-class fields in a fixed order and then calls afterInject, so afterInject
     * can rely on prefs, bus, userSession, repository and presenter all being set. The
     * savedInstanceState argument is not read here.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        // Adds this activity to whichever notifier is current; onCreate makes that
        // this.viewChangedNotifier, so onViewChanged fires for this instance only.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        presenter = AsyncBindingPresenter.create(this, null);
        afterInject();
    }

    /**
     * Entry point for callers, for example intentBuilder(ctx).startForResult(code), which launches
     * this screen.
     */
    public static IntentBuilder intentBuilder(Context mContext) {
        return new IntentBuilder(mContext);
    }

    /**
     * Runs the base dialog through UiThreadExecutor with no delay, so presenters on worker threads
     * can call it without touching views off the UI thread.
     */
    @Override
    public void showDialog(final String title, final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    /**
     * Called from setContentView after the layout is inflated, and again after each later
     * setContentView. Fields are reassigned from the new hierarchy every time.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(com.valviza.app.R.id.toolbar);
        this.registerForm = (FormView) finder.internalFindViewById(com.valviza.app.R.id.form);
        this.tcText = (TextView) finder.internalFindViewById(com.valviza.app.R.id.agree_mobile_label);
        this.tcCheckBox = (AppCompatCheckBox) finder.internalFindViewById(com.valviza.app.R.id.agree_mobile);
        this.memberIdField = (EditField) finder.internalFindViewById(com.valviza.app.R.id.member_id);
        this.verifyMethodGroup = (RadioGroup) finder.internalFindViewById(com.valviza.app.R.id.options);
        View scanCodeView = finder.internalFindViewById(com.valviza.app.R.id.scan_barcode);
        View submitButton = finder.internalFindViewById(com.valviza.app.R.id.next);
        // The scan and submit buttons are optional: when the layout has no view with that id, no
        // listener is attached and nothing throws.
        if(null != scanCodeView) {
            scanCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindingActivity_.this.openBarcodeScan();
                }
            });
        }

        if(null != submitButton) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindingActivity_.this.validateAndSubmit();
                }
            });
        }

        // Runs last so initForm sees every field above already bound.
        this.initForm();
    }

    /**
     * Same UI-thread hop as showDialog; the text is captured as a final and passed unchanged.
     */
    @Override
    public void showToast(final String text) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    /**
     * Only the thread changes; the StaffInfo reaches the base method as given.
     */
    @Override
    public void showCart(final StaffInfo cart) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showCart(cart);
            }
        }, 0L);
    }

    @Override
    public void clearCart() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.clearCart();
            }
        }, 0L);
    }

    /**
     * Implements the HasViews finder that onViewChanged uses, delegating straight to the
     * activity's own view lookup.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String description) {
        // Posted twice to the UI thread before reaching the base implementation.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            // The outer task does nothing but queue the inner task, so the base error handler runs
            // from the inner task, one queue turn later than the other forwarded callbacks.
            @Override
            public void run() {
                org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        BindingActivity_.super.handleApiError(code, description);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handler sees every result first; only request code 10080 is also passed to
        // onBarcodeResult, along with resultCode and the possibly null data intent.
        if (requestCode == 10080) {
            this.onBarcodeResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // Must run inside the notifier swap so registration attaches to this activity's notifier.
        // It must also come before super.onCreate so the base class sees the injected fields
        // already set.
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the overridden setContentView then fires
        // this activity's own notifier, which calls onViewChanged.
        setContentView(com.valviza.app.R.layout.activity_binding);
    }

    /**
     * The questions menu is inflated first and the base class may add to it; its return value
     * decides whether the menu shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.valviza.app.R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The questions item is consumed here by opening the tutorial; any other id falls through
        // to the base handler.
        if (id == com.valviza.app.R.id.menu_questions) {
            openTutorial();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of the three setContentView overloads notifies after the content is set, so lookups in
     * onViewChanged find the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * UI-thread hop as in showProgress, so show and dismiss both run on the main thread.
     */
    @Override
    public void dismissProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.dismissProgress();
            }
        }, 0L);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Holds the intent aimed at BindingActivity_; extras and options are added through the
     * ActivityIntentBuilder base.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context mContext) {
            super(mContext, com.valviza.app.module.member.ui.activity.BindingActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(final int requestCode) {
            // When a fragment is held, the fragment starts the activity so the result comes back
            // to that fragment.
            if ((fragment)!= null) {
                (fragment).startActivityForResult(intent, requestCode);
            } else {
                // With an Activity context the result returns to that activity, together with any
                // lastOptions bundle. With any other context the activity is started plainly, and
                // the request code is dropped, so no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    (context).startActivity(intent);
                }
            }
            // The returned starter wraps the same context, letting callers chain a transition
            // after launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
