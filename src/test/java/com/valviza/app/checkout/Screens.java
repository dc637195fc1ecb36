/*
 * Simulates the device between the self-checkout screens with Robolectric. Intents a screen
 * started are turned into live activities. Finished screens hand their result back to the screen
 * that started them. Each activity built by start is remembered with its controller and intent,
 * and result and back use these maps to find them. Higher helpers such as cart, cartWith and
 * payWithStoredCard chain the low-level ones in the order a member uses them. Nearly every step
 * settles AppHost so queued work runs before the next lookup.
 */
package com.valviza.app.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valviza.app.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.WeakHashMap;

/** What the device does between the self-checkout screens: starting the next screen and handing its result back. */
final class Screens {
    /**
     * Weak keys let an activity and its controller be collected once no test holds the activity.
     * Screens not built by start, such as the main screen, are never stored here.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();
    /**
     * Keeps the intent each screen was started with, so back can pass that same intent when
     * handing the result to the parent.
     */
    private static final Map<Activity, Intent> INTENTS = new WeakHashMap<>();

    private Screens() {
    }

    /** Starts the screen `from` started last (null when it started none). */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component (an implicit one) gives null, as does having no started
        // screen.
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Creates, starts and resumes the screen an intent names, as the device does. */
    static Activity start(Intent intent) {
        try {
            // The component's class is loaded by name. asSubclass throws ClassCastException if the
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the new activity through create, start, post-create, resume and
            // visible before it is stored.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            INTENTS.put(controller.get(), intent);
            AppHost.settle(1);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static Intent intent(Activity started) {
        return INTENTS.get(started);
    }

    /**
     * Hands a result back to `to` for the screen it started with `started`, the way the device does when that
     * screen closes: `to` was paused while the other screen showed, receives the result, then resumes.
     */
    static void result(Activity to, Intent started, int resultCode, Intent data) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(to);
        // controller is null for screens start did not build. Those receive the result without the
        // pause and resume.
        if (controller != null) controller.pause();
        // started must be the intent that `to` itself started, taken from getNextStartedActivity
        // or intent(). The result is matched against that intent.
        shadowOf(to).receiveResult(started, resultCode, data);
        if (controller != null) controller.resume();
        AppHost.settle(1);
    }

    /** The view of the step shown last in a screen that adds its steps on top of each other (the checkout flow). */
    static android.view.View top(Activity activity) {
        java.util.List<androidx.fragment.app.Fragment> steps =
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Searching from the end finds the most recently added fragment with a view. Fragments
        // without a view are skipped.
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i).getView() != null) return steps.get(i).getView();
        }
        // With no fragment view, the whole window is returned, so lookups still search the screen.
        return activity.getWindow().getDecorView();
    }

    // ---- the way a member goes ----

    /** The main screen with the stand-in's member logged in, its home loaded. */
    static Activity mainScreen() {
        Activity root = AppHost.startLoggedIn();
        AppHost.settle(1);
        return root;
    }

    /** Taps the checkout bottom button, then the store button of the self-checkout screen: the select-store dialog shows. */
    static void selectStore(Activity root) {
        root.findViewById(com.valviza.app.R.id.btn_pos).performClick();
        AppHost.settle(1);
        // The scan button only exists after the checkout tab has been opened and settled.
        root.findViewById(com.valviza.app.R.id.scan).performClick();
        AppHost.settle(0.5);
    }

    /** The select-store dialog's button with this id. */
    static void tapDialog(int id) {
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getCustomView().findViewById(id).performClick();
        // The latest dialog must be a MaterialDialog with a custom view, or the cast or lookup
        // fails.
        AppHost.settle(0.5);
    }

    /** Taps one button of the dialog showing now. */
    static void answer(com.afollestad.materialdialogs.DialogAction action) {
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(action).performClick();
        AppHost.settle(1);
    }

    /**
     * The device's location services: location allowed, GPS on; after the GPS button of the select-store dialog
     * asks for updates, the GPS provider reports this position, as the LocationManager hands it to its listeners.
     */
    static void locateAt(Activity root, double latitude, double longitude) {
        // Permission and provider are set up before the GPS button, so its update request
        // succeeds.
        shadowOf(root.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        android.location.LocationManager manager =
                (android.location.LocationManager) root.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        tapDialog(com.valviza.app.R.id.gps_button);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation only reaches listeners already registered, so it must come after the
        // GPS tap.
        shadowOf(manager).simulateLocation(fix);
        AppHost.settle(2);
    }

    /** From the main screen to the cart of the store at Valviza Central (found by GPS), its notice accepted. */
    static Activity cart(Activity root) {
        selectStore(root);
        // The same position appears as "114.1582|22.2819" in the store QR test, where it resolves
        // to S101.
        locateAt(root, 22.2819, 114.1582);
        Activity checkout = next(root);
        // POSITIVE accepts the notice shown when the cart opens; the cart stays the returned
        // screen.
        answer(com.afollestad.materialdialogs.DialogAction.POSITIVE);
        AppHost.settle(1);
        return checkout;
    }

    /** Taps a view of the screen. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.settle(1);
    }

    /** Scans a barcode from the cart: the camera's scanner returns it, and the product screen opens. */
    static Activity scan(Activity cart, String barcode) {
        tap(cart, com.valviza.app.R.id.scan);
        // The scanner intent is taken and answered directly, so no scanner activity is ever
        // created.
        Intent scanner = shadowOf(cart).getNextStartedActivity();
        result(cart, scanner, Activity.RESULT_OK, new Intent().putExtra("barcode_result", barcode));
        return next(cart);
    }

    /** Types a quantity into a product screen and taps add to cart; the product screen's result goes back to the cart. */
    static void add(Activity cart, Activity product, int quantity) {
        ((android.widget.EditText) product.findViewById(com.valviza.app.R.id.current_quantity)).setText(String.valueOf(quantity));
        tap(product, com.valviza.app.R.id.add_to_cart);
        AppHost.settle(1);
        // The result goes back only if the add closed the product screen. If a dialog keeps it
        // open, nothing is sent.
        if (product.isFinishing()) back(cart, product);
    }

    /** A cart holding these products (barcode, quantity, barcode, quantity, ...), the scan notice already accepted. */
    static Activity cartWith(Activity root, Object... lines) {
        Activity cart = cart(root);
        // Reads pairs: cartWith(root, "4890000000011", 3) scans once and adds 3. An odd count
        // throws ArrayIndexOutOfBoundsException; wrong element types throw ClassCastException.
        for (int i = 0; i < lines.length; i += 2) add(cart, scan(cart, (String) lines[i]), (Integer) lines[i + 1]);
        return cart;
    }

    /** Checkout from the cart: the checkout flow screen with its payment methods. */
    static Activity checkoutFlow(Activity cart) {
        tap(cart, com.valviza.app.R.id.checkout);
        return next(cart);
    }

    /** In the checkout flow, the step shown last: taps one of its views. */
    static void tapStep(Activity flow, int id) {
        top(flow).findViewById(id).performClick();
        // Settles longer than tap so the step change finishes before top() is asked again.
        AppHost.settle(1.5);
    }

    /** Types a 6-digit pay password into the pay-password screen and taps pay. */
    static void typePayPassword(Activity screen, String password) {
        for (int i = 0; i < 6; i++) {
            // The six fields are found by the names code_1 to code_6. The password needs at least
            // six characters, or substring throws.
            int id = screen.getResources().getIdentifier("code_" + (i + 1), "id", screen.getPackageName());
            ((android.widget.EditText) screen.findViewById(id)).setText(password.substring(i, i + 1));
        }
        tap(screen, com.valviza.app.R.id.paybutton);
    }

    /**
     * Pays a cart with the stored card, no coupon, the card network approving: the flow ends on its
     * completion step.
     */
    static Activity payWithStoredCard(Activity cart) {
        // Billing approval is set before the flow starts, so the payment request sees it.
        AppHost.post("/stub/checkout/billing", "{\"approve\":true}");
        Activity flow = checkoutFlow(cart);
        tapStep(flow, com.valviza.app.R.id.pay_binded);
        tapStep(flow, com.valviza.app.R.id.next);
        tapStep(flow, com.valviza.app.R.id.next);
        Activity password = next(flow);
        typePayPassword(password, "123456");
        // Returning the password screen's result to the flow lets the flow move on to its
        // completion step.
        back(flow, password);
        AppHost.settle(1);
        return flow;
    }

    /** The stand-in's record of an order (stub data), as JSON. */
    static com.fasterxml.jackson.databind.JsonNode order(String orderNo) {
        try {
            // Reads the data afresh on every call. path returns a missing node for an unknown
            // order, whose asText is empty.
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(AppHost.get("/stub/data")).path("checkout").path("orders").path(orderNo);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's data, as JSON. */
    static com.fasterxml.jackson.databind.JsonNode data() {
        try {
            // Callers navigate with path(), so absent keys give missing nodes instead of null.
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(AppHost.get("/stub/data"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen's drawer item with this id. */
    static void drawer(Activity root, int item) {
        ((com.google.android.material.navigation.NavigationView) root.findViewById(com.valviza.app.R.id.nav_view)).getMenu()
                .performIdentifierAction(item, 0);
        AppHost.settle(1.5);
    }

    /** The latest verification code the stand-in sent (GET /stub/codes). */
    static String lastCode() {
        try {
            com.fasterxml.jackson.databind.JsonNode codes = new com.fasterxml.jackson.databind.ObjectMapper().readTree(AppHost.get("/stub/codes"));
            // The last array element is taken as the latest. An empty array makes get(-1) return
            // null, and path then throws NullPointerException.
            return codes.get(codes.size() - 1).path("code").asText();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types text key by key at the end of a field, as the keyboard does. */
    static void keys(Activity screen, int id, String text) {
        android.widget.EditText field = screen.findViewById(id);
        // Appends one character at a time, so text watchers see every keystroke. type instead
        // replaces the text with a single setText.
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    /** `child` finished: its result goes back to `to`. */
    static void back(Activity to, Activity child) {
        // The result code and intent are read from the child's shadow after it finished. The
        // intent comes from the map filled by start.
        result(to, intent(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
