/*
 * Starts self-checkout from the main screen's checkout button and follows how a store is chosen. A
 * GPS fix near a store opens that store's cart with its code. A store QR code of the form
 * longitude|latitude opens the matching store. A fix far from every store offers the store QR
 * scanner instead. Two further tests block store selection: a staff number set in the backend
 * data, and a config flag turned off before login. Each test checks backend request logs, dialog
 * texts or the intents the main screen started.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.order.ui.activity.CheckoutActivity_;
import com.valviza.app.module.scan.ui.activity.StoreBarcodeScanActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting self-checkout from the checkout button: the store by location or by its QR code, the staff rule, the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckoutStartTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void theLocationPicksTheNearestStoreAndOpensItsCart() {
        Activity root = Screens.mainScreen();
        Screens.selectStore(root);
        Screens.locateAt(root, 22.3193, 114.1694);
        // The location request's query must carry longitude before latitude, both with these exact
        // values.
        assertTrue(AppHost.get("/stub/requests").contains("\"query\":\"longitude=114.1694&latitude=22.3193&lang="));
        // peekNextStartedActivity leaves the intent in place, so Screens.next can still start the
        // cart below.
        Intent opened = shadowOf(root).peekNextStartedActivity();
        assertEquals(CheckoutActivity_.class.getName(), opened.getComponent().getClassName());
        // This position must resolve to store code S102.
        assertEquals("S102", opened.getStringExtra("storeCode"));
        assertTrue(AppHost.text(root).contains("Valviza Mong Kok"));

        Activity checkout = Screens.next(root);
        assertEquals(root.getString(R.string.checkout_scan_alcohol) + "\n" + root.getString(R.string.checkout_scan_alcohol_ok) + "\n",
                AppHost.dialogText());
        // Accepting the scan notice reveals the cart, which must be empty and name the same store.
        Screens.answer(DialogAction.POSITIVE);
        String cart = AppHost.text(checkout);
        assertTrue(cart, cart.contains("Valviza Mong Kok") && cart.contains(root.getString(R.string.checkout_empty_cart)));
        // The cart's request must carry the store code picked by location.
        assertTrue(AppHost.get("/stub/requests").contains("\"query\":\"store=S102&"));
    }

    @Test
    public void theStoreQrCodeOpensThatStoreAndTheTutorialIsOneTapAway() {
        Activity root = Screens.mainScreen();
        Screens.selectStore(root);
        // scan_button answers the store dialog with the QR scanner instead of GPS.
        Screens.tapDialog(R.id.scan_button);
        Intent scanner = shadowOf(root).getNextStartedActivity();
        assertEquals(StoreBarcodeScanActivity_.class.getName(), scanner.getComponent().getClassName());
        // the QR code on the store's counter holds its position, longitude|latitude
        Screens.result(root, scanner, Activity.RESULT_OK, new Intent().putExtra("barcode_result", "114.1582|22.2819"));
        // The QR position matches the fix used by Screens.cart and must resolve to S101.
        assertEquals("S101", shadowOf(root).getNextStartedActivity().getStringExtra("storeCode"));

        shadowOf(root).clickMenuItem(R.id.menu_questions);
        AppHost.settle(0.5);
        // The questions menu item must start the tutorial screen.
        assertEquals(TutorialActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void farFromEveryStoreTheAppOffersTheStoreQrCodeInstead() {
        Activity root = Screens.mainScreen();
        Screens.selectStore(root);
        // A fix far from every store must give the not-found dialog instead of a cart.
        Screens.locateAt(root, 22.2000, 113.9000);
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.checkout_notFindLocation)));
        Screens.answer(DialogAction.POSITIVE);
        // Accepting that dialog must start the store QR scanner.
        assertEquals(StoreBarcodeScanActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaffNumberWithoutSelfCheckoutCannotPickAStore() throws Exception {
        // The staff number is written into the backend data before the app logs in.
        Staff.setStaffNo("S0002");
        Activity root = Screens.mainScreen();
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(2);
        Screens.selectStore(root);
        // Store selection must query the staff endpoint and then show the staff stop message.
        assertTrue(AppHost.get("/stub/requests").contains("/api/selfCheckout/staffPosexpress"));
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(root.getString(R.string.checkout_stopped_staff)));
    }

    @Test
    public void whenTheServiceTurnsSelfCheckoutOffNoStoreCanBePicked() {
        // The config flag is posted before login, so the selection already sees it as off.
        AppHost.post("/stub/config", "{\"gpsStore\":false}");
        Activity root = Screens.mainScreen();
        Screens.selectStore(root);
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.checkout_stopped)));
    }
}
