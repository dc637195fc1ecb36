/*
 * Concrete hunt screen: it fills the fields BaseHuntActivity depends on, binds its views and
 * routes Android callbacks into the base class. onCreate fills the fields in initComponents, then
 * setContentView triggers onViewChanged, which finds the toolbar, WebView holder and progress bar
 * before calling setupViews. Methods that touch dialogs, messages and errors are re-posted to the
 * UI thread with UiThreadExecutor, while handleLocation runs on BackgroundExecutor.
 * onActivityResult sends the scan and settings request codes to the base handlers, and
 * checkLocationEnabled uses the permissionRequested flag with LocationPermissionHelper to pass a
 * permission check first. IntentBuilder starts the screen from a context or a fragment.
 */
package com.valviza.app.module.game.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.hunt.presenter.HuntPresenter;
import com.valviza.app.presenter.GpsPresenterImpl;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public final class HuntActivity_
    extends BaseHuntActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * True while a permission check started by checkLocationEnabled is pending; cleared when that
     * check leads on to the base method or when the permission result arrives.
     */
    private boolean permissionRequested;

    public HuntActivity_() {
        new HashMap<>();
    }

    private void initComponents(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.apiBaseUrl = resources.getString(R.string.api_server);
        resources.getString(R.string.api_server);
        // The location manager and both presenters must be set here, because setupViews and
        // checkLocationEnabled use them.
        this.locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        // Both presenters are created with this activity; setupViews later attaches it as their
        // view.
        this.gameApi = GpsPresenterImpl.create(this, null);
        this.storeApi = HuntPresenter.create(this, null);
        this.handleIntentExtras();
        this.initAnalytics();
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if ((null!= extras) && extras.containsKey("url")) {
            extras.getString("url");
        }
    }

    public static IntentBuilder intentFor(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentFor(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void handleErrorCode(final java.lang.String errorCode, final java.lang.String message) {
        // Re-posted with UiThreadExecutor so the base handler runs on the UI thread whatever
        // thread reports the error; the overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.handleErrorCode(errorCode, message);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views must be bound before setupViews, which sets the progress bar's range and adds
        // the WebView to the holder.
        this .toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this .webViewHolder = ((FrameLayout) hasViews.internalFindViewById(R.id.webView_holder));
        this .progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.loading));
        this.setupViews();
    }

    @Override
    public void showMessage(final java.lang.String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.showSubmitDialog();
            }

        }
        , 0);
    }

    @Override
    public void showErrorMessage(final java.lang.String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.showErrorMessage(errorMessage);
            }

        }
        , 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller expecting the wrong view type gets a ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void handleApiError(final java.lang.String errorCode, final java.lang.String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.handleApiError(errorCode, message);
            }

        }
        , 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(final TextValue textValue) {
        super.createChromeTab(textValue);
    }

    // The first call asks for the location permission, the permission result calls back in here.
    @Override
    void checkLocationEnabled() {
        // Trace with the permission already held: the first call sets the flag and the helper
        // calls back at once, the flag is then true, so it is cleared and the base GPS check runs.
        // If the permission must be requested, the flag stays true until the result arrives.
        if (!permissionRequested) {
            permissionRequested = true;
            LocationPermissionHelper.requestLocationPermission(this);
        } else {
            permissionRequested = false;
            super.checkLocationEnabled();
        }
    }

    @Override
    public void handleLocation(final Location location) {
        // The base handling runs off the UI thread; its dismissDialog call is re-posted by the
        // override below, and any exception goes to the default uncaught handler instead of being
        // lost in the executor.
        BackgroundExecutor.Task _task = new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HuntActivity_.super.handleLocation(location);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(_task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match the base class: 10080 from qrcodeFunction, 10100 from scanFunction,
        // 10097 from the location or app settings screen. Other codes are ignored here.
        switch (requestCode) {
            case 10080:
                this.handleStoreScanResult(resultCode, data);
                break;
            case 10097:
                this.handleScanCancelled(resultCode);
                break;
            case 10100:
                this.handleBarcodeResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initComponents runs before super.onCreate so the fields exist for the base class. The
        // value returned here is passed back to replaceNotifier once super.onCreate returns.
        OnViewChangedNotifier originalInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(originalInjector);
        // Every setContentView overload calls viewInjector.notifyViewChanged after the super call, so binding only
        // happens once a layout is set.
        setContentView(R.layout.activity_hunt);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper runs before the flag is cleared, so its call back into checkLocationEnabled
        // still sees true and goes straight to the base check; the flag ends false whether the
        // permission was granted or denied.
        LocationPermissionHelper.onPermissionResult(this, requestCode, grantResults);
        permissionRequested = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent has its extras read again.
        this.handleIntentExtras();
    }

    @Override
    public void dismissDialog() {
        // Needed because handleLocation runs on a background thread and calls dismissDialog first.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuntActivity_.super.dismissDialog();
            }

        }
        , 0);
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

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        /**
         * Set only by the fragment constructor; when present, the result goes to the fragment.
         */
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, HuntActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached.
            super(fragment.getActivity(), HuntActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive results, so the request
                    // code is dropped and the screen is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
