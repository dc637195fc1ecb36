/*
 * Concrete launch target for the barcode scan screen that fills the parent's fields, binds its
 * views and starts the scanner in a fixed order. onCreate sets preferences, bus, session,
 * repository and the hideMessage extra, then inflates activity_barcode_scan. Every setContentView
 * overload then notifies onViewChanged, which finds the toolbar, hints and message views and calls
 * setupScanner. The dialog, message and error callbacks from BaseActivity are handed to
 * UiThreadExecutor so they run on the main thread. IntentBuilder_ builds the launch intent and
 * decides who receives the result.
 */
package com.valviza.app.module.scan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class BarcodeScanActivity_ extends BarcodeScanActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BarcodeScanActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so registerOnViewChangedListener
        // in init_ attaches this activity to it; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields and hideMessage are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which leads to onViewChanged and then
        // setupScanner; before this line hintsLayout and scanMessageLayout are still null.
        setContentView(R.layout.activity_barcode_scan);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends with this notification, so replacing the content
        // re-binds the views and runs setupScanner again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        // Reading extras here, before the layout is set, lets setupScanner see the caller's
        // hideMessage value on its first run.
        readIntentExtras();
        initAnalytics();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps hideMessage in step with a replacement intent; the new value only takes effect the
        // next time setupScanner runs.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves hideMessage at its current value, false by default, rather than
            // resetting it.
            if (extras_.containsKey("hideMessage")) {
                this.hideMessage = extras_.getBoolean("hideMessage");
            }
        }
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
        // The toolbar is bound before setupScanner runs, because setupScanner calls setupToolbar
        // first.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        hintsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.hints));
        scanMessageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.scan_message));
        FrameLayout barcodeContainer = (FrameLayout) hasViews.internalFindViewById(R.id.barcode_container);
        setupScanner();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type comes from the assignment at the call site, so a layout view of
        // another class fails there with ClassCastException.
        return ((T)findViewById(id));
    }

    @Override
    @Subscribe
    public void onBarcodeScanned(KioskLoginEvent event) {
        // The override carries @Subscribe so the bus finds a KioskLoginEvent subscriber on this
        // class; the work itself stays in the parent.
        super.onBarcodeScanned(event);
    }

    public static BarcodeScanActivity_.IntentBuilder_ createIntent(Context context) {
        return new BarcodeScanActivity_.IntentBuilder_(context);
    }

    public static BarcodeScanActivity_.IntentBuilder_ createFragmentIntent(androidx.fragment.app.Fragment fragment) {
        return new BarcodeScanActivity_.IntentBuilder_(fragment);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue link) {
        super.createChromeTab(link);
    }

    @Override
    public void showErrorMessage(final String message) {
        // The base method is queued on the main thread with no delay, so this may be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.showErrorMessage(message);
            }
        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.showSubmitDialog();
            }
        }, 0);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.dismissDialog();
            }
        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.showMessage(message);
            }
        }, 0);
    }

    @Override
    public void handleApiError(final String tag, final String errorCode) {
        // Same main-thread hand-off, so the parent's API error handling touches views only on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.handleApiError(tag, errorCode);
            }
        }, 0);
    }

    @Override
    public void handleErrorCode(final String tag, final String errorCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeScanActivity_.super.handleErrorCode(tag, errorCode);
            }
        }, 0);
    }

    /**
     * Builds the intent that opens this activity and remembers an optional fragment so the result
     * can be routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BarcodeScanActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, BarcodeScanActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BarcodeScanActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the activity, so the result arrives
            // in that fragment's onActivityResult.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An activity context starts for result and passes along any options set on
                    // the builder as lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context can only start the activity plainly; requestCode is
                    // dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public BarcodeScanActivity_.IntentBuilder_ withHideMessage(boolean hideMessage) {
            // Stored under "hideMessage", the key readIntentExtras looks for; passing true hides
            // the scan message.
            super.extra("hideMessage", hideMessage);
            return this;
        }

    }

}
