/*
 * Tests the store locator opened from the drawer: its list and filter panel, the location
 * permission flow, the switch between map and list pages, the tutorial, and the store details
 * screen. Expected names and the parking image url come from the backend's own shopLocation answer
 * through Screens.api. filter() drives the panel by chip text, as in the other catalogue tests.
 * Permission answers are delivered by calling onRequestPermissionsResult directly with the request
 * Robolectric recorded.
 */
package com.valviza.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.store.ui.activity.StoreDetailsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Find a store (list, filter, location, tutorial) and a store's details. The map itself needs play services: see the README. */
@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    private static RecyclerView list(Activity root) {
        // The list lives in the shown fragment's view, so it is found through Screens.shown.
        return Screens.shown(root).getView().findViewById(R.id.list);
    }

    /** Opens the filter from the toolbar, taps the given district and business-type chips, and searches. */
    private static void filter(Activity root, String... chips) {
        Screens.menu(root, R.id.menu_search);
        View panel = root.findViewById(R.id.search_filter);
        assertEquals(View.VISIBLE, root.findViewById(R.id.panel).getVisibility());
        for (String chip : chips) Screens.tap(panel, chip);
        root.findViewById(R.id.search).performClick();
        AppHost.settle(1);
    }

    @Test
    public void theStoreLocatorListsTheStoresAndKeepsThoseInTheChosenDistrictsWithEveryChosenBusiness() {
        Activity root = Screens.fromDrawer(R.id.nav_store);
        // The locator opens on the map page, so menu_list switches to the list before any rows are
        // read.
        Screens.menu(root, R.id.menu_list);
        List<String> all = new ArrayList<>();
        for (JsonNode s : Screens.api("/api/shopLocation?lang=en")) all.add(s.path("name").asText());
        assertEquals(3, all.size());
        // The list shows all three stores in the order the backend returns them.
        assertEquals(all, Screens.rows(list(root), R.id.name));

        // Business chips combine: Pharmacy keeps two stores, and then adding Supermarket keeps
        // only the store that offers both.
        filter(root, "Pharmacy");
        assertEquals(Arrays.asList("Valviza Mong Kok", "Valviza Sha Tin"), Screens.rows(list(root), R.id.name));
        filter(root, "Supermarket");
        assertEquals(Collections.singletonList("Valviza Mong Kok"), Screens.rows(list(root), R.id.name));
        // Adding this district chip leaves the same single store.
        filter(root, root.getString(R.string.catalog_store_district_kln));
        assertEquals(Collections.singletonList("Valviza Mong Kok"), Screens.rows(list(root), R.id.name));

        // With these district taps and both business types still chosen, no store matches. The
        // list has no rows and the empty view shows its message.
        filter(root, root.getString(R.string.catalog_store_district_hk), root.getString(R.string.catalog_store_district_kln));
        assertEquals(0, list(root).getChildCount());
        View empty = Screens.shown(root).getView().findViewById(R.id.empty_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(AppHost.text(empty).contains(root.getString(R.string.catalog_store_empty)));
    }

    @Test
    public void theLocatorAsksForLocationExplainsARefusalAndOnceAllowedShowsTheLocationButtonAndExplainsGpsOff() throws Exception {
        Activity root = Screens.fromDrawer(R.id.nav_store);
        // Opening the locator requested fine location by itself. The recorded request carries the
        // request code the activity expects back.
        ShadowActivity.PermissionsRequest ask = shadowOf(root).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(ask.requestedPermissions));
        // The requested permission must also be declared in the manifest, since Android never
        // grants an undeclared one.
        assertTrue(AppHost.declaredPermissions().containsAll(Arrays.asList(ask.requestedPermissions)));
        // A denial is delivered directly: a toast explains it and the current-location button
        // stays hidden.
        root.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.settle(0.5);
        assertEquals(root.getString(R.string.permission_location_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.current_location).getVisibility());

        // Allowed in the system settings, then the locator opened again.
        shadowOf(root.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        AppHost.settle(1);
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_store, 0);
        AppHost.settle(2);
        View here = root.findViewById(R.id.current_location);
        assertEquals(View.VISIBLE, here.getVisibility());
        // With the permission granted but GPS off, the location button shows the no-GPS toast
        // instead of locating.
        shadowOf((LocationManager) root.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        here.performClick();
        assertEquals(root.getString(R.string.store_noGPS), ShadowToast.getTextOfLatestToast());

        // The locator opens on the map page, which shows what the maps library shows without play services (its
        // markers need the ready map); the toolbar offers only the other page.
        ViewSwitcher pages = root.findViewById(R.id.content_switch);
        Menu toolbar = ((Toolbar) root.findViewById(R.id.toolbar)).getMenu();
        // Each switcher page is a FrameLayout whose first child tells which page it is: the map
        // container, or the refresh layout that holds the list.
        assertEquals(R.id.map_container, ((FrameLayout) pages.getCurrentView()).getChildAt(0).getId());
        assertTrue(toolbar.findItem(R.id.menu_list).isVisible());
        assertFalse(toolbar.findItem(R.id.menu_map).isVisible());
        Screens.menu(root, R.id.menu_list);
        assertEquals(R.id.refresh_layout, ((FrameLayout) pages.getCurrentView()).getChildAt(0).getId());
        assertFalse(toolbar.findItem(R.id.menu_list).isVisible());
        assertTrue(toolbar.findItem(R.id.menu_map).isVisible());
        Screens.menu(root, R.id.menu_map);
        assertEquals(R.id.map_container, ((FrameLayout) pages.getCurrentView()).getChildAt(0).getId());

        // The questions menu starts the tutorial with three image resources, the first being the
        // store locator's first tutorial image.
        Screens.menu(root, R.id.menu_questions);
        Intent tutorial = Screens.nextIntent(root);
        assertEquals(TutorialActivity_.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(3, tutorial.getIntArrayExtra("resources").length);
        assertEquals(R.drawable.tutorial_storelocator_1, tutorial.getIntArrayExtra("resources")[0]);
    }

    @Test
    public void aStoreRowOpensItsDetailsWithServicesParkingImageAndShareText() {
        Activity root = Screens.fromDrawer(R.id.nav_store);
        Screens.menu(root, R.id.menu_list);
        // The click goes to the row's background view, which carries the row's listener.
        Screens.row(list(root), R.id.name, "Valviza Central").findViewById(R.id.background).performClick();
        Activity central = Screens.next(root);
        assertTrue(central instanceof StoreDetailsActivity_);
        String text = AppHost.text(central);
        for (String s : new String[] {"Valviza Central", "1 Queen's Road Central, Central", "08:00-22:00", "21000101", "Self-checkout", "Pickup"}) {
            assertTrue(text, text.contains(s));
        }
        // This store lists two extras under business type and has no parking section.
        assertEquals(2, ((ViewGroup) central.findViewById(R.id.business_type).findViewById(R.id.extra)).getChildCount());
        assertEquals(View.GONE, central.findViewById(R.id.parking).getVisibility());
        Screens.menu(central, R.id.menu_store_details_share);
        Intent share = Screens.nextIntent(central);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the name, the opening hours, a newline, and a link ending in the
        // store id.
        assertEquals("Valviza Central, open 08:00-22:00.\nhttps://directory.shop.example/share#!/other-store/en_US/mobile/101",
                share.getStringExtra(Intent.EXTRA_TEXT));
        central.findViewById(R.id.back).performClick();
        assertTrue(central.isFinishing());

        Screens.row(list(root), R.id.name, "Valviza Sha Tin").findViewById(R.id.background).performClick();
        Activity shaTin = Screens.next(root);
        // This store has no services, so that section is hidden, while its parking section with an
        // image is shown.
        assertEquals(View.GONE, shaTin.findViewById(R.id.service).getVisibility());
        View parking = shaTin.findViewById(R.id.parking);
        assertEquals(View.VISIBLE, parking.getVisibility());
        parking.findViewById(R.id.image).performClick();
        Intent gallery = Screens.nextIntent(shaTin);
        assertEquals(GalleryActivity_.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives exactly the parking url of the third store in the backend's answer,
        // and the image was then fetched.
        String url = Screens.api("/api/shopLocation?lang=en").get(2).path("parking").asText();
        assertEquals(Collections.singletonList(url), Arrays.asList(gallery.getStringArrayExtra("imageList")));
        assertTrue(Screens.requested("/img/parking103.png"));
    }
}
