/*
 * Shows one store's details. setupScreen runs once the views are bound: it sets up the toolbar,
 * starts adding the map, fixes the app bar at half the screen, fills the detail sections and text
 * fields, and registers an app bar offset listener. The map arrives asynchronously: addMapFragment
 * adds a MapFragment and asks it for its map, and onMapReady keeps that map, turns off its
 * controls and centres on the store with a pin. store, the bound views and googleMap are shared
 * state read by those later callbacks and by the share and camera actions.
 */
package com.valviza.app.module.store.ui.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.store.ui.view.BaseBussinessTypeDropDownView;
import com.valviza.app.module.store.ui.view.BaseStoreInfoDropDownView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

public class StoreDetailsBaseActivity
    extends BaseActivity
    implements OnMapReadyCallback
{

    /**
     * Set from the intent by the subclass before onCreate. Every binding, the share text and the
     * map read it, so it must be non-null by the time setupScreen runs.
     */
    StoreInfo store;
    AppBarLayout appBar;
    BaseBussinessTypeDropDownView businessTypeView;
    BaseStoreInfoDropDownView serviceView;
    BaseStoreInfoDropDownView parkingView;
    TextView storeNameView;
    TextView storeAddressView;
    TextView storeOperationView;
    TextView storePhoneView;
    /**
     * Null until onMapReady runs. Only onMapReady and moveCameraToStore use it.
     */
    private GoogleMap googleMap;

    /**
     * The height is the second value from UiHelper.getScreenSize halved with integer division, so
     * 1921 becomes 960. The new Behavior replaces any behavior already set on these params.
     */
    private void adjustAppBarHeight() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        int height = UiHelper.getScreenSize(getWindowManager())[1];
        params.height = (height / 2);
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // Prevents the app bar from being dragged.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

            @Override
            public boolean canDrag(AppBarLayout view) {
                return false;
            }

        });
        params.setBehavior(behavior);
    }

    private void bindStoreInfo() {
        storeNameView.setText(store.getName());
        storeAddressView.setText(store.getAddress());
        storeOperationView.setText(store.getOfficeHour());
        storePhoneView.setText(store.getPhone());
    }

    /**
     * Business types are always bound. The service section is hidden when its list is empty, and
     * the parking section is hidden when the poster is null or has no characters.
     */
    private void bindDetailSections() {
        businessTypeView.bindBusinessTypes(getString(R.string.storeDetails_businessType), store.getBusinessList());
        if (store.getServiceList().size() > 0) {
            serviceView.bindTextItems(getString(R.string.storeDetails_service), store.getServiceList());
        } else {
            serviceView.setVisibility(View.GONE);
        }
        if ((store.getParkingPoster()!= null)&&(!store.getParkingPoster().isEmpty())) {
            parkingView.bindImage(getString(R.string.storeDetails_parking), store.getParkingPoster());
        } else {
            parkingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.drawer_store);
    }

    /**
     * In the subclass, addMapFragment only schedules background work, so the remaining setup runs
     * before the map fragment is added.
     */
    protected void setupScreen() {
        setupToolbar();
        addMapFragment();
        adjustAppBarHeight();
        bindDetailSections();
        bindStoreInfo();
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // -1 means the total scroll range has not been read yet. The first offset callback
            // stores it and later callbacks reuse it.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout view, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = view.getTotalScrollRange();
                }
                int i = verticalOffset + totalScrollRange;
            }

        });
    }

    void navigateBack() {
        onBackPressed();
    }

    void moveCameraToStore() {
        // Throws NullPointerException if tapped before onMapReady has stored the map.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(store.getLatitude(), store.getLongitude())));
    }

    void attachMapFragment(MapFragment mapFragment) {
        // This activity is passed as the callback, so onMapReady receives the map once it is ready.
        mapFragment.getMapAsync(this);
    }

    void shareStore() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The first line fills the repository's share template with the store name and office
        // hours in the default locale. The link line uses Locale.US so the numeric id keeps ASCII
        // digits, and the language preference becomes a locale tag before the id; for example, tag
        // en and id 42 end the path with en/mobile/42.
        shareIntent.putExtra(Intent.EXTRA_TEXT, (String.format(Locale.getDefault(), repository.getContent().getShare(), store.getName(), store.getOfficeHour())+ "\n"+ String.format(Locale.US, "https://directory.shop.example/share#!/other-store/%s/mobile/%d", CartTextUtils.toLocaleTag(prefs.language().get()), store.getId())));
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    void addMapFragment() {
        MapFragment mapFragment = MapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map_container, mapFragment);
        // commitAllowingStateLoss commits even after state has been saved, at the cost that the
        // fragment may not be restored. The commit runs later, and attachMapFragment is called
        // without waiting for it.
        fragmentTransaction.commitAllowingStateLoss();
        attachMapFragment(mapFragment);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored first so moveCameraToStore works from then on. The camera opens at
        // zoom 15 on the store's coordinates, where the pin marker is also placed.
        googleMap = map;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(store.getLatitude(), store.getLongitude()), 15.0f));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(store.getLatitude(), store.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin));
        googleMap.addMarker(markerOptions);
    }
}
