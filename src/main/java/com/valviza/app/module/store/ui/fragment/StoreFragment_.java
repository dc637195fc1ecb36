/*
 * Shows the store screen by wiring views, services and the options menu onto StoreListFragment,
 * and moves chosen calls onto the right thread. onCreate installs viewInjector as the current
 * notifier while initServices registers this fragment and fills the presenter, adapter,
 * preferences and system services. Once the view exists, onViewCreated fires onViewChanged, which
 * looks up views in rootView and then runs setupRecyclerView. List results, map attachment and
 * alerts are posted to the main thread, and addMapFragment runs on a background executor.
 * permissionRequested sends each location grant through a permission check before the base grant
 * handling runs.
 */
package com.valviza.app.module.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.local.model.StoreInfo;
import com.google.android.gms.maps.SupportMapFragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class StoreFragment_ extends StoreListFragment implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered during onCreate and is fired from onViewCreated, once
     * rootView can be searched.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private View rootView;
    /**
     * True only between the check that onLocationPermissionGranted starts and the second call that
     * this check makes back into it.
     */
    private boolean permissionRequested;

    public StoreFragment_() {
        new HashMap<>();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_store, menu);
        // The menu items are stored before super so that showListMode, showMapMode and onMapReady
        // can switch their visibility.
        listMenuItem = menu.findItem(R.id.menu_list);
        mapMenuItem = menu.findItem(R.id.menu_map);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initServices(Bundle savedInstanceState) {
        dataStore = new com.valviza.app.local.AppPreferences(getActivity());
        // Registers with whichever notifier is current, and onCreate swaps in viewInjector around
        // this call, so the registration lands there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        locationManager = (android.location.LocationManager) getActivity().getSystemService(android.content.Context.LOCATION_SERVICE);
        eventBus = com.valviza.app.base.core.AppEventBus.getInstance(getActivity());
        sessionStore = com.valviza.app.local.UserSessionHolder.getInstance(getActivity());
        settings = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(getActivity());
        presenter = com.valviza.app.feature.store.presenter.StoreListPresenterImpl.getInstance(getActivity(), this);
        adapter = com.valviza.app.feature.store.ui.adapter.StoreListAdapterImpl.getInstance(getActivity(), this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Each lookup goes through internalFindViewById, so an id missing from rootView yields
        // null; only currentLocationButton is null-checked before use.
        recyclerView = finder.internalFindViewById(R.id.list);
        emptyView = finder.internalFindViewById(R.id.empty_data);
        refreshLayout = finder.internalFindViewById(R.id.refresh_layout);
        searchFilterView = finder.internalFindViewById(R.id.search_filter);
        contentSwitcher = finder.internalFindViewById(R.id.content_switch);
        currentLocationButton = finder.internalFindViewById(R.id.current_location);
        if (currentLocationButton != null) {
            currentLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    StoreFragment_.this.onCurrentLocationClicked();
                }
            });
        }
        // Runs last because setupRecyclerView uses searchFilterView, the presenter and the other
        // fields filled above.
        setupRecyclerView();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null before onCreateView has run or after onDestroyView, when rootView is unset.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, which is put back after
        // super.onCreate so registrations outside this fragment are unaffected.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class gets the first chance to build the view, and fragment_store is inflated
        // only if it returns null; rootView must be set here because onViewChanged finds views
        // through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment from holding destroyed views; onViewChanged
        // fills them again when a new view is created.
        rootView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
        searchFilterView = null;
        contentSwitcher = null;
        currentLocationButton = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;
        final int id = item.getItemId();
        if (id == R.id.menu_questions) {
            showTutorial();
            handled = true;
        } else if (id == R.id.menu_list) {
            showListMode();
            handled = true;
        } else if (id == R.id.menu_map) {
            showMapMode();
            handled = true;
        } else if (id == R.id.menu_search) {
            toggleSearchFilter();
            handled = true;
        } else {
            // Any other item id falls through to the base handler.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base view setup is done before onViewChanged binds views and
        // starts setupRecyclerView.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoreLocationPermissions.handlePermissionResult(this, requestCode, grantResults);
        // Cleared after the result is dispatched, so the next grant starts again with a permission
        // check.
        permissionRequested = false;
    }

    @Override
    public void onListLoaded(final List<StoreInfo> items) {
        // Posted to the main thread with no delay, so the list can be delivered from a background
        // thread and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreFragment_.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    void attachMapListener(final SupportMapFragment mapFragment) {
        // addMapFragment calls this from its background task, and getMapAsync has to be called on
        // the main thread, so the base call is posted there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreFragment_.super.attachMapListener(mapFragment);
            }
        }, 0L);
    }

    @Override
    void onLocationPermissionGranted() {
        // The first call goes through the permission check, which calls back here once granted.
        if (!permissionRequested) {
            // Trace with the permission already held: this call sets the flag and
            // requestLocationPermission calls straight back; that second call sees true, clears it
            // and runs the base grant, which connects apiClient and shows currentLocationButton.
            permissionRequested = true;
            StoreLocationPermissions.requestLocationPermission(this);
        } else {
            permissionRequested = false;
            super.onLocationPermissionGranted();
        }
    }

    @Override
    void addMapFragment() {
        // The base method runs off the main thread after a 300 ms delay; any throwable is handed
        // to the default uncaught exception handler instead of ending silently inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    StoreFragment_.super.addMapFragment();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showAlert(final String message) {
        // Posted to the main thread so that an alert raised from any thread can show its UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreFragment_.super.showAlert(message);
            }
        }, 0L);
    }
}
