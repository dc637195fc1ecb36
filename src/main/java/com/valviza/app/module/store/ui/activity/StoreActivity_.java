/*
 * Extends StoreActivity to set up its dependencies, views, options menu, threading and
 * location-permission flow. onCreate makes this activity's notifier current, fills the helper
 * fields, including the system LocationManager, and calls initialize() before super.onCreate, then
 * sets activity_store. The setContentView overrides notify the notifier, so onViewChanged binds
 * the view fields, attaches the search, current-location and list/map handlers and calls
 * setupViews(). Display methods, loadData, back handling, drawer selection and onMapReady post the
 * superclass body to the UI thread. loadInBackground runs its superclass body as a background
 * task, and requestLocationPermission passes through LocationPermissions before the superclass
 * body runs.
 */
package com.valviza.app.module.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider;
import com.valviza.app.data.store.helper.StoreHelper;
import com.valviza.app.data.store.location.distance.DistanceHelper;
import com.valviza.app.local.ActivityNavigator;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.Store;
import com.valviza.app.local.provider.ComponentProvider;
import com.valviza.app.local.provider.SessionProvider;
import com.valviza.app.module.store.ui.view.BaseStoreInfoPanel;
import com.valviza.app.module.store.ui.view.SearchFilterView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class StoreActivity_
    extends StoreActivity
    implements HasViews, OnViewChangedListener
{

    // True while requestLocationPermission() waits for the permission check to call it again
    private boolean locationPermissionRequested;
    /**
     * Each setContentView override notifies this notifier, and initDependencies registers this
     * activity on it as a listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current before initDependencies so that the static listener
        // registration inside it attaches to this activity's notifier; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. setContentView then notifies
        // this activity's notifier, which binds the views through onViewChanged(...).
        setContentView(R.layout.activity_store);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    private void initDependencies(Bundle savedInstanceState) {
        sessionManager = new LocalRepository(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // LocationManager comes from the system service, while the other helpers come from their
        // factory create methods.
        locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        analyticsHelper = NetworkProvider.create(this);
        configStore = StorageProvider.create(this);
        pushHelper = SessionProvider.create(this);
        eventHelper = ComponentProvider.create(this);
        pickupHelper = ActivityNavigator.create(this);
        storeHelper = StoreHelper.create((Context) this);
        distanceHelper = DistanceHelper.create(this);
        // initialize() runs after every field above is assigned, so it can use any of them.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the activity's own findViewById, cast to the
        // type the caller expects.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById delegates to findViewById, so an id absent from the layout leaves the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        storeList = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        emptyDataView = ((TextView) hasViews.internalFindViewById(R.id.empty_data));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.navigation_view));
        searchFilter = ((SearchFilterView) hasViews.internalFindViewById(R.id.search_filter));
        contentSwitch = ((ViewSwitcher) hasViews.internalFindViewById(R.id.content_switch));
        methodSwitch = ((ViewSwitcher) hasViews.internalFindViewById(R.id.method_switch));
        currentLocationButton = ((ImageView) hasViews.internalFindViewById(R.id.current_location));
        storeInfoPanel = ((BaseStoreInfoPanel) hasViews.internalFindViewById(R.id.store_info_panel));
        View view_search = hasViews.internalFindViewById(R.id.search);
        View view_listview = hasViews.internalFindViewById(R.id.listView);
        // Both the listView and mapView ids lead to the same no-argument switchView(), so the
        // superclass cannot tell which one was tapped and must decide the target from its own
        // state.
        View view_mapview = hasViews.internalFindViewById(R.id.mapView);
        if (view_search!= null) {
            view_search.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoreActivity_.this.openSearch();
                }

            });
        }
        // The current-location button is a field rather than a local, so its handler is attached
        // to the field; if the id is missing the field is null and no handler is attached.
        if (currentLocationButton!= null) {
            currentLocationButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoreActivity_.this.requestCurrentLocation();
                }

            });
        }
        if (view_listview!= null) {
            view_listview.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoreActivity_.this.switchView();
                }

            });
        }
        if (view_mapview!= null) {
            view_mapview.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoreActivity_.this.switchView();
                }

            });
        }
        // setupViews() runs last, after every view field and all click handlers are set.
        setupViews();
    }

    @Override
    public void onBackPressedDelayed() {
        // Posts the superclass call to the UI thread with no delay, so any thread may call it;
        // even on the UI thread it runs after the current message rather than inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.onBackPressedDelayed();
            }

        }
, 0L);
    }

    @Override
    protected void onDrawerItemSelected(final MenuItem item) {
        // Same posting, with a 300 ms wait before the superclass handles the item.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.onDrawerItemSelected(item);
            }

        }
, 300L);
    }

    @Override
    public void showStores(final List<Store> stores) {
        // The list reference itself is captured, so changes the caller makes to it before the post
        // runs are seen by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.showStores(stores);
            }

        }
, 0L);
    }

    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.loadData();
            }

        }
, 0L);
    }

    @Override
    public void showMessage(final String message, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.showMessage(message, title);
            }

        }
, 0L);
    }

    @Override
    public void showDialog(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.showDialog(title, message);
            }

        }
, 0L);
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.showError(message);
            }

        }
, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabRequest chrometabrequest) {
        // Bus handler that is not posted: the superclass runs on whatever thread delivers the
        // event.
        super.createChromeTab(chrometabrequest);
    }

    @Override
    public void setLoading(final boolean active) {
        // All wrappers post through the same UI handler with zero delay, so setLoading(true) and
        // then setLoading(false) from a background thread still run in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.setLoading(active);
            }

        }
, 0L);
    }

    @Override
    public void showNotice(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.showNotice(message);
            }

        }
, 0L);
    }

    /**
     * Starting point for launching this activity: returns a new builder tied to the given context.
     */
    public static StoreActivity_.IntentBuilder intent(Context context) {
        return new StoreActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<StoreActivity_.IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, StoreActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when set, takes precedence, and lastOptions is not passed on that
            // branch. Example: with no fragment and an Activity context, requestCode 3 goes to
            // ActivityCompat with lastOptions and that activity later gets 3 back in its result;
            // with a non-Activity context the same call only starts the activity and no result
            // returns.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The same PostActivityStarter is built from the context whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_questions items before the superclass adds its own, then returns the
        // superclass's answer on whether to show the menu.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the questions item is handled here, returning true to consume it; every other id
        // falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_questions:
                openQuestions();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void loadInBackground() {
        // Unlike the UI wrappers, this goes through BackgroundExecutor.execute with a Task carrying 300L.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {


            @Override
            public void execute() {
                // Any Throwable, Errors included, is handed to the process-wide default handler
                // instead of propagating out of execute().
                try {
                    // Runs off the UI thread, so view updates from the superclass body must go
                    // through the posted wrappers such as showStores or setLoading.
                    StoreActivity_.super.loadInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass sees the result first, then LocationPermissions receives the request code
        // and grant results, and the flag is cleared whatever was granted, so the next
        // requestLocationPermission() goes through the check again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        locationPermissionRequested = false;
    }

    @Override
    void onMapReady(final GoogleMap googleMap) {
        // The map is captured as final and passed to the superclass on the UI thread, so callers
        // on any thread may deliver it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreActivity_.super.onMapReady(googleMap);
            }

        }
, 0L);
    }

    /**
     * Trace: with the flag false, the first call sets it true and hands off to
     * LocationPermissions.request; when that calls back, the flag is true, so it is cleared and
     * the superclass body runs; a third call starts over with the check.
     */
    @Override
    void requestLocationPermission() {
        // The first call goes through the permission check, which calls back here once it passes
        if (!locationPermissionRequested) {
            locationPermissionRequested = true;
            LocationPermissions.request(this);
        } else {
            // The flag is cleared before the superclass call, so a call made from inside that body
            // starts a new check rather than running the body twice.
            locationPermissionRequested = false;
            super.requestLocationPermission();
        }
    }

}
