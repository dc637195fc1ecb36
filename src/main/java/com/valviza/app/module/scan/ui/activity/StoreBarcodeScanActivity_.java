/*
 * Concrete launch target for the store QR scan screen that fills the parent's fields, binds its
 * views and starts the scanner. onCreate registers this activity on its own view-change notifier,
 * sets preferences, bus, session and repository, and then inflates activity_storebarcode_scan. The
 * resulting notification binds the toolbar and hints and calls setupStoreScanner. UI callbacks
 * inherited from BaseActivity are queued on the main thread through UiThreadExecutor.
 * IntentBuilder_ builds the launch intent and takes no extras, since this screen reads none.
 */
package com.valviza.app.module.scan.ui.activity;

import android.app.Activity;
import android.content.Context;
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

public final class StoreBarcodeScanActivity_
    extends StoreBarcodeScanActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoreBarcodeScanActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ attach to it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are in place when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and, through it, setupStoreScanner; until then
        // hintsLayout is null.
        setContentView(R.layout.activity_storebarcode_scan);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends with this notification, so new content re-binds views
        // and runs setupStoreScanner again, which replaces the scanner.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        // Unlike the general barcode screen, no intent extras are read here.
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
        // The toolbar is bound before setupStoreScanner, which calls setupToolbar first.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        hintsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.hints));
        LinearLayout scanMessageLayout = (LinearLayout) hasViews.internalFindViewById(R.id.scan_message);
        FrameLayout barcodeContainer = (FrameLayout) hasViews.internalFindViewById(R.id.barcode_container);
        setupStoreScanner();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assignment at the call site fixes the type, and a mismatched view
        // fails there with ClassCastException.
        return ((T)findViewById(id));
    }

    @Override
    @Subscribe
    public void onBarcodeScanned(KioskLoginEvent event) {
        // The @Subscribe on this override lets the bus find the handler on this class; the result
        // handling stays in the parent.
        super.onBarcodeScanned(event);
    }

    public static StoreBarcodeScanActivity_ .IntentBuilder_ createIntent(Context context) {
        return new StoreBarcodeScanActivity_ .IntentBuilder_(context);
    }

    public static StoreBarcodeScanActivity_ .IntentBuilder_ createFragmentIntent(androidx.fragment.app.Fragment fragment) {
        return new StoreBarcodeScanActivity_ .IntentBuilder_(fragment);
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
                StoreBarcodeScanActivity_.super.showErrorMessage(message);
            }
        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreBarcodeScanActivity_.super.showSubmitDialog();
            }
        }, 0);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreBarcodeScanActivity_.super.dismissDialog();
            }
        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreBarcodeScanActivity_.super.showMessage(message);
            }
        }, 0);
    }

    @Override
    public void handleApiError(final String tag, final String errorCode) {
        // Same main-thread hand-off, applied to the parent's API error handling.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreBarcodeScanActivity_.super.handleApiError(tag, errorCode);
            }
        }, 0);
    }

    @Override
    public void handleErrorCode(final String tag, final String errorCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreBarcodeScanActivity_.super.handleErrorCode(tag, errorCode);
            }
        }, 0);
    }

    /**
     * Builds the intent that opens this screen and remembers an optional fragment so the result
     * goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<StoreBarcodeScanActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, StoreBarcodeScanActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StoreBarcodeScanActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent is started by the fragment, so the result arrives in that
            // fragment's onActivityResult.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An activity context starts for result and passes any options set on the
                    // builder as lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context can only start the activity plainly; requestCode is
                    // dropped and no result is returned.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
