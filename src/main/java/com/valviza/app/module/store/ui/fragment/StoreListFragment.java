/*
 * Presents the store list both as a RecyclerView and as map markers, fed by a StorePresenter, and
 * follows the user's position through a GoogleApiClient with fused location updates.
 * setupRecyclerView starts it all: it builds the client, attaches the presenter and asks for
 * stores, prepares the search filter, adds the map fragment and begins the location permission
 * flow in StoreLocationPermissions. Loaded items reach onItemsChanged, which refreshes the adapter
 * and redraws markers once onMapReady has stored googleMap; storesLoaded decides which of the two
 * draws the first markers. onStop releases the client and onStart rebuilds it.
 */
package com.valviza.app.module.store.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.NavDrawerActivity;
import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.SwipeListFragment;
import com.valviza.app.feature.store.contract.StorePresenter;
import com.valviza.app.feature.store.contract.StoreView;
import com.valviza.app.feature.store.ui.adapter.StoreListAdapter;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.local.location.WeakLocationListener;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.store.ui.activity.StoreDetailsActivity_;
import com.valviza.app.module.store.ui.view.BaseSearchFilterView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class StoreListFragment extends SwipeListFragment<StoreInfo> implements OnMapReadyCallback, StoreView, BaseSearchFilterView.SearchListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Camera target at zoom 10 when the map first becomes ready, before any location fix is known.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(22.3321761, 114.1257553);

    /**
     * These package-visible fields are assigned from outside this class by StoreFragment_:
     * services in initServices, views in onViewChanged, menu items in onCreateOptionsMenu. All
     * must be set before setupRecyclerView runs.
     */
    LocationManager locationManager;
    StorePresenter presenter;
    StoreListAdapter adapter;
    BaseSearchFilterView searchFilterView;
    ViewSwitcher contentSwitcher;
    ImageView currentLocationButton;
    MenuItem listMenuItem;
    MenuItem mapMenuItem;

    private GoogleMap googleMap;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Point back to this fragment for the client's callbacks; a non-null value also tells onStart
     * that setupRecyclerView has already run.
     */
    private WeakReference<GoogleApiClient.ConnectionCallbacks> connectionCallbacksRef;
    private WeakReference<GoogleApiClient.OnConnectionFailedListener> connectionFailedRef;
    private WeakLocationListener locationListener;
    /**
     * Latest fix from onLocationChanged; it stays null until the first update arrives.
     */
    private Location lastLocation;
    /**
     * Set when onItemsChanged draws markers on a ready map, so onMapReady skips drawing them
     * again; if items arrive before the map, it stays false and onMapReady draws them from items.
     */
    private boolean storesLoaded = false;

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();

        // The toolbar title is set only when the host activity is a NavDrawerActivity.
        if (getActivity() instanceof NavDrawerActivity) {
            final NavDrawerActivity parent = (NavDrawerActivity) getActivity();
            parent.setToolbarTitle(getTitleText());
        }

        // Created before setupApiClient, which reads both references when building the client.
        connectionCallbacksRef = new WeakReference<GoogleApiClient.ConnectionCallbacks>(this);
        connectionFailedRef = new WeakReference<GoogleApiClient.OnConnectionFailedListener>(this);
        locationListener = new WeakLocationListener(this);

        // Must come before the permission request below, because a granted permission leads to
        // onLocationPermissionGranted calling apiClient.connect().
        setupApiClient();
        presenter.attachView(this);
        presenter.loadStoreList();

        searchFilterView.setOnSearchClickedListener(this);
        searchFilterView.setVisibility(View.GONE);
        searchFilterView.collapse();

        // The map is not ready when this returns; onMapReady arrives later through getMapAsync.
        addMapFragment();
        StoreLocationPermissions.requestLocationPermission(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onItemsChanged() {
        // The adapter gets the current items and is set on the list again on each change.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Without a ready map, drawing markers is left to onMapReady.
        if (googleMap != null) {
            storesLoaded = true;
            // Old markers are removed first, so stores missing from the new items disappear from
            // the map.
            googleMap.clear();
            loadStoreMarkers();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // An empty result also clears the map, and the adapter receives the current items so the
        // list matches.
        if (googleMap != null) googleMap.clear();
        adapter.setItems(items);
    }

    @Override
    public void onSearchClicked(List<String> districtList, List<String> typeList) {
        presenter.filterStores(districtList, typeList);
    }

    void onCurrentLocationClicked() {
        // Three outcomes: GPS off shows a toast; GPS on but no fix yet does nothing; otherwise the
        // camera animates to the last fix at zoom 15.
        final boolean gpsDisabled = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsDisabled) {
            Toast.makeText(getContext(), getString(R.string.store_noGPS), Toast.LENGTH_SHORT).show();
        } else if (lastLocation != null) {
            final LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        }
    }

    protected String getTitleText() {
        return getString(R.string.drawer_store);
    }

    void attachMapListener(final SupportMapFragment mapFragment) {
        mapFragment.getMapAsync(this);
    }

    /**
     * hideSearchFilter flips contentSwitcher to its other child, and the menu then offers only the
     * map action.
     */
    void showListMode() {
        if (getActivity() instanceof NavDrawerActivity) {
            final NavDrawerActivity parent = (NavDrawerActivity) getActivity();
            parent.onMenuItemSelected(0, "");
        }

        hideSearchFilter();
        listMenuItem.setVisible(false);
        mapMenuItem.setVisible(true);
    }

    void showTutorial() {
        if (getActivity() instanceof NavDrawerActivity) {
            final NavDrawerActivity parent = (NavDrawerActivity) getActivity();
            parent.onMenuItemSelected(0, "");
        }

        TutorialActivity_.newBuilder(StoreListFragment.this)
                .images(new int[]{
                        R.drawable.tutorial_storelocator_1,
                        R.drawable.tutorial_storelocator_2,
                        R.drawable.tutorial_storelocator_3
                })
                .start();
    }

    void toggleSearchFilter() {
        if (getActivity() instanceof NavDrawerActivity) {
            final NavDrawerActivity parent = (NavDrawerActivity) getActivity();
            parent.onMenuItemSelected(0, "");
        }

        // The expanded state picks the direction, and visibility changes together with it, so a
        // collapsed filter is GONE and takes no space.
        final boolean showing = searchFilterView.isExpanded();
        if (!showing) {
            searchFilterView.setVisibility(View.VISIBLE);
            searchFilterView.expand();
        } else {
            searchFilterView.setVisibility(View.GONE);
            searchFilterView.collapse();
        }
    }

    void showLocationDenied() {
        Toast.makeText(getContext(), getString(R.string.permission_location_denied), Toast.LENGTH_SHORT).show();
    }

    void onLocationPermissionGranted() {
        // Needs setupApiClient to have run; location updates start in onConnected once the
        // connection completes.
        apiClient.connect();
        currentLocationButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only when the system says a rationale is due; the positive button asks for the
     * permission again through the callback and the negative one leads to the denial toast.
     */
    void showPermissionRationale(final PermissionRequest rationale) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.permission_request);
        builder.titleColorRes(R.color.colorPrimary);
        builder.content(R.string.permission_request_location);
        builder.positiveText(R.string.permission_request_positive);
        builder.positiveColorRes(R.color.text);
        builder.negativeColorRes(R.color.text_dark);
        builder.negativeText(R.string.permission_request_negative);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                rationale.proceed();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                rationale.cancel();
            }
        });

        builder.show();
    }

    void addMapFragment() {
        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.map_container, mapFragment);
        transaction.commit();
        // Called after commit; getMapAsync then delivers the map to onMapReady asynchronously.
        attachMapListener(mapFragment);
    }

    @Override
    public void onRefresh() {
        // Only shows the content again; stores are not reloaded here.
        showContent();
    }

    void showMapMode() {
        if (getActivity() instanceof NavDrawerActivity) {
            final NavDrawerActivity parent = (NavDrawerActivity) getActivity();
            parent.onMenuItemSelected(0, "");
        }

        hideSearchFilter();
        listMenuItem.setVisible(true);
        mapMenuItem.setVisible(false);
    }

    @Override
    public void onDestroy() {
        lastLocation = null;
        locationRequest = null;
        // Detaching here stops the presenter from calling back into a destroyed fragment.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onConnected(final Bundle bundle) {
        // Updates are requested only now because FusedLocationApi needs a connected client.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(final int i) {

    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The map's built-in controls are turned off; currentLocationButton is used instead.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // setMyLocationEnabled throws a SecurityException without location permission, so the
        // layer is turned on only when it is granted.
        final int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 10f));

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // A tap on the map moves the button back to its resting position.
                currentLocationButton.animate().translationY(0f).start();
            }
        });

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The tag is the StoreInfo set in loadStoreMarkers; returning false keeps the
                // map's default marker behaviour as well as opening the details screen.
                final StoreInfo selectedStore = (StoreInfo) marker.getTag();
                StoreDetailsActivity_.intentBuilder_(StoreListFragment.this)
                        .withStore(selectedStore)
                        .start();
                return false;
            }
        });

        if (!storesLoaded) {
            loadStoreMarkers();
        }

        listMenuItem.setVisible(true);
    }

    @Override
    public void onLocationChanged(final Location location) {
        lastLocation = location;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoreLocationPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the client released by a previous onStop and reconnects if permission is held.
        if (apiClient == null && connectionCallbacksRef != null) {
            // connectionCallbacksRef is set only by setupRecyclerView, so a start before the view
            // has been set up skips this rebuild.
            setupApiClient();
            final int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                apiClient.connect();
            }
        }
    }

    @Override
    public void onStop() {
        disconnectApiClient();
        super.onStop();
    }

    private void setupApiClient() {
        // The builder gets the targets of the weak references, so it must run after
        // setupRecyclerView has created them.
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext(), connectionCallbacksRef.get(), connectionFailedRef.get());
        builder.addApi(LocationServices.API);
        apiClient = builder.build();

        // A fresh request is built with each client, so onStart gets the same interval settings
        // after a rebuild.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L); // 10 seconds, in milliseconds
        locationRequest.setFastestInterval(5000L); // 5 second, in milliseconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void loadStoreMarkers() {
        // fromIterable without a scheduler runs on the calling thread, so every marker is placed
        // before this returns; an empty list adds none.
        Observable.fromIterable(items)
                .subscribe(new Consumer<StoreInfo>() {
                    @Override
                    public void accept(final StoreInfo store) throws Exception {
                        // Each marker carries its StoreInfo as its tag, which the marker click
                        // listener reads back.
                        googleMap
                                .addMarker(new MarkerOptions().position(new LatLng(store.getLatitude(), store.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin))
                                )
                                .setTag(store);
                    }
                });
    }

    private void requestLocationUpdates() {
        // Checked again because requestLocationUpdates throws a SecurityException without the
        // permission.
        final int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
        }
    }

    private void disconnectApiClient() {
        // Only a connected client is torn down; one that never connected is kept, so onStart does
        // not rebuild it.
        if (apiClient != null && apiClient.isConnected()) {
            // Updates are removed before disconnecting because removal needs a connected client.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
            apiClient.disconnect();
            apiClient.unregisterConnectionCallbacks(connectionCallbacksRef.get());
            apiClient.unregisterConnectionFailedListener(connectionFailedRef.get());
            // Null tells onStart to build a new client.
            apiClient = null;
        }
    }

    private void hideSearchFilter() {
        if (searchFilterView.isExpanded()) {
            searchFilterView.collapse();
        }
        // showNext switches between the switcher's two children on each call, whichever one is
        // showing.
        contentSwitcher.showNext();
    }
}
