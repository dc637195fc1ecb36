/*
 * Sets up the store details screen. onCreate swaps in its own view notifier, sets dependencies and
 * reads the store from the intent while that notifier is current, and runs the base onCreate. It
 * then inflates the layout, so onViewChanged binds the views, hooks up the back and location
 * buttons and calls setupScreen. Map setup runs addMapFragment on a background thread after a
 * delay; the attachMapFragment it calls is posted back to the UI thread, where the map is
 * requested. IntentBuilder_ launches this screen with its store extra.
 */
package com.valviza.app.module.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.module.store.ui.view.BaseBussinessTypeDropDownView;
import com.valviza.app.module.store.ui.view.BaseStoreInfoDropDownView;
import com.google.android.gms.maps.MapFragment;
import com.google.android.material.appbar.AppBarLayout;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class StoreDetailsActivity_
    extends StoreDetailsBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity through registerOnViewChangedListener while it is swapped in during
     * onCreate. Each setContentView overload then notifies it.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public StoreDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate while lifecycleHelper is current, so store and the shared fields
     * are set before base creation and before onViewChanged reaches setupScreen. No presenter is
     * created for this screen.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new com.valviza.app.local.AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = com.valviza.app.base.core.AppEventBus.getInstance(this);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(this);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(this);
        readStoreFromIntent();
        initAnalytics();
    }

    /**
     * store stays null when there are no extras or no store key. setupScreen then dereferences it,
     * so callers must launch through IntentBuilder_.withStore or put a StoreInfo under the same
     * key.
     */
    private void readStoreFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("store")) {
                this.store = ((StoreInfo) extras_.getParcelable("store"));
            }
        }
    }

    /**
     * Each factory returns a new builder. Chain withStore before starting so that
     * readStoreFromIntent finds the store.
     */
    public static StoreDetailsActivity_.IntentBuilder_ intentBuilder_(Context context) {
        return new StoreDetailsActivity_.IntentBuilder_(context);
    }

    public static StoreDetailsActivity_.IntentBuilder_ intentBuilder_(Fragment fragment) {
        return new StoreDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void handleErrorCode(final String code, final String errorMessage) {
        // Posting with delay 0L defers the base call until the current UI-thread message has
        // finished, even when called on the UI thread. The other posting overrides in this class
        // work the same way.
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.handleErrorCode(code, errorMessage);
            }

        }), 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        appBar = ((AppBarLayout) finder.internalFindViewById(R.id.appbar_layout));
        businessTypeView = ((BaseBussinessTypeDropDownView) finder.internalFindViewById(R.id.business_type));
        serviceView = ((BaseStoreInfoDropDownView) finder.internalFindViewById(R.id.service));
        parkingView = ((BaseStoreInfoDropDownView) finder.internalFindViewById(R.id.parking));
        storeNameView = ((TextView) finder.internalFindViewById(R.id.store_name));
        storeAddressView = ((TextView) finder.internalFindViewById(R.id.store_address));
        storeOperationView = ((TextView) finder.internalFindViewById(R.id.store_operation));
        storePhoneView = ((TextView) finder.internalFindViewById(R.id.store_phone));
        View view_1 = finder.internalFindViewById(R.id.back);
        View view_2 = finder.internalFindViewById(R.id.current_location);
        // These null checks let the layout omit either button. The views found above have no such
        // check and are used directly by setupScreen.
        if (view_1!= null) {
            view_1 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StoreDetailsActivity_.this.navigateBack();
                }

            });
        }
        if (view_2!= null) {
            view_2 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // moveCameraToStore uses googleMap, which is set only in onMapReady once the map is
                    // ready.
                    StoreDetailsActivity_.this.moveCameraToStore();
                }

            });
        }
        // Called only after every view above is assigned, because setupScreen reads appBar, the
        // drop-down views and the text views.
        setupScreen();
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showMessage(message);
            }

        }), 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showSubmitDialog();
            }

        }), 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showErrorMessage(message);
            }

        }), 0L);
    }

    @Override
    void attachMapFragment(final MapFragment mapFragment) {
        // Reached from addMapFragment on a background thread. Posting here moves getMapAsync back
        // onto the UI thread.
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.attachMapFragment(mapFragment);
            }

        }), 0L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A wrong T for the id surfaces as ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String code, final String message) {
        // The base handler is posted once, not through the two-hop path the splash screen uses.
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.handleApiError(code, message);
            }

        }), 0L);
    }

    @Override
    void addMapFragment() {
        // Unlike the other overrides, this passes a BackgroundExecutor.Task built with 100L. Any Throwable from
        // the base method goes to the thread's default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100L, "") {


            @Override
            public void execute() {
                try {
                    // On this background thread, the base call builds and commits the fragment
                    // transaction and then calls attachMapFragment, which hops to the UI thread.
                    StoreDetailsActivity_.super.addMapFragment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    @Subscribe
    public void createChromeTab(final TextValue event) {
        // Runs inline. The annotation sits on this override because Otto scans only the registered
        // object's own class for @Subscribe.
        super.createChromeTab(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside initDependencies adds this activity to whichever
        // notifier is current, so the swap must come before initDependencies and the restore after
        // super.onCreate.
        OnViewChangedNotifier previousContextAwareInstance = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextAwareInstance);
        setContentView(R.layout.activity_store_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The share menu is inflated before the base call. The return value, which decides whether
        // the menu is shown, comes from the base class.
        inflater.inflate(R.menu.menu_store_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the share tap as handled. Every other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.menu_store_details_share:
                shareStore();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the store extra, but the views already bound are not refreshed. A new store
        // only shows where store is read later, such as sharing or the camera and map callbacks.
        super.setIntent(newIntent);
        readStoreFromIntent();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.dismissDialog();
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


    /**
     * Builds the explicit intent for this activity. The Fragment constructor also keeps the
     * fragment so startForResult() can start from it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<StoreDetailsActivity_.IntentBuilder_>
    {

        /**
         * Stays null with the Context constructor. When it is set, startForResult starts from the
         * fragment so the fragment receives the result.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, StoreDetailsActivity_.class);
        }

        /**
         * The context is the fragment's host activity, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StoreDetailsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is the fragment first, then an Activity context with the builder's last
            // options, then a plain startActivity. In the last case no result can come back and
            // requestCode is ignored.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context .startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public StoreDetailsActivity_.IntentBuilder_ withStore(StoreInfo store) {
            // Stores the parcelable under the key store, the same key readStoreFromIntent looks
            // up.
            return super.extra("store", store);
        }

    }

}
