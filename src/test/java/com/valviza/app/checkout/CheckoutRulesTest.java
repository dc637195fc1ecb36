/*
 * Checks the limits the app enforces around self-checkout, each through the dialog or toast it
 * raises. Carts are either built by scanning through Screens or planted directly in the session
 * through keptCart, which turns a JSON node into a CheckoutBasket. The catalogue and the card data
 * are changed by posts to /stub/data before the main screen opens. The device clock can be moved
 * per test, and restoreClock runs after every test.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.CheckoutBasket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules self-checkout rests on: the cart's day, its 20 different items, the counter's $500 and staff limits, the card's expiry, the night window. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    @Before
    public void boot() {
        AppHost.boot();
    }

    @After
    public void restoreZone() {
        // Runs after every test and pairs with AppHost.deviceHour in the night-window test.
        AppHost.restoreClock();
    }

    /** A cart the phone kept from an earlier visit: these lines, at that time (the app's own storage). */
    private static void keptCart(String time, ArrayNode lines) throws Exception {
        // total_qty is the number of lines and total_amt is $5.00 per line, so 20 lines give 20
        // and 100.0. Each line's own qty and amt come from the caller.
        ObjectNode cart = new ObjectMapper().createObjectNode().put("store", "S101").put("time", time).put("member", AppHost.MEMBER_ID)
                .put("total_qty", lines.size()).put("total_amt", lines.size() * 5.0);
        cart.set("basketes", lines);
        // The node is turned into text and read back as a CheckoutBasket, then saved through the
        // session holder, where the cart screen finds it.
        UserSessionHolder.getInstance(RuntimeEnvironment.getApplication())
                .saveCart(new ObjectMapper().readValue(cart.toString(), CheckoutBasket.class));
    }

    private static ObjectNode product(int n) {
        // The codes grow with n: product(20) gets barcode 4890000010030, the item scanned as the
        // twenty-first.
        return new ObjectMapper().createObjectNode().put("item_code", "70000000" + (10 + n)).put("article_code", "A70000000" + (10 + n))
                .put("barcode", "48900000100" + (10 + n)).put("desc", "Snack " + n).put("descEn", "Snack " + n).put("descZh", "小食 " + n)
                .put("retial_price", 5.0).put("promo_price", 0.0).put("member_price", 0.0).put("type", "");
    }

    @Test
    public void aCartKeptFromAnotherDayIsDropped() throws Exception {
        Activity root = Screens.mainScreen();
        ArrayNode lines = new ObjectMapper().createArrayNode();
        lines.addObject().put("qty", 2).put("price", 5.5).put("amt", 9.0).putArray("discounts");
        ((ObjectNode) lines.get(0)).set("item", new ObjectMapper().readTree(AppHost.get("/stub/data")).path("products").get(0));
        // A fixed earlier time, so the kept cart belongs to a different day than the test run.
        keptCart("2020-01-02T09:00:00", lines);

        // Choosing the store and placing the device at fixed coordinates opens the cart screen.
        Screens.selectStore(root);
        Screens.locateAt(root, 22.2819, 114.1582);
        Activity cart = Screens.next(root);
        AppHost.settle(1);
        assertEquals(cart.getString(R.string.checkout_cart_expired), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.text(cart).contains(cart.getString(R.string.checkout_empty_cart)));
        // The dropped cart is replaced by one stamped today, compared through its date prefix.
        assertTrue(UserSessionHolder.getInstance(cart).getCart().getTime().startsWith(java.time.LocalDate.now().toString()));
    }

    @Test
    public void theTwentyFirstDifferentItemBringsANoticeAndTheCounterRefusesSuchACart() throws Exception {
        ArrayNode catalogue = new ObjectMapper().createArrayNode();
        ArrayNode lines = new ObjectMapper().createArrayNode();
        // The catalogue gets products 0 to 20 but the kept cart only 0 to 19, so the twenty-first
        // item exists in the catalogue and not in the cart.
        for (int i = 0; i < 21; i++) {
            catalogue.add(product(i));
            if (i < 20) lines.addObject().put("qty", 1).put("price", 5.0).put("amt", 5.0).putArray("discounts");
            if (i < 20) ((ObjectNode) lines.get(i)).set("item", product(i));
        }
        AppHost.post("/stub/data", new ObjectMapper().createObjectNode().set("checkout",
                new ObjectMapper().createObjectNode().set("products", catalogue)).toString());
        Activity root = Screens.mainScreen();
        // Stamped with the current time, without nanoseconds, so the cart counts as today's and is
        // kept.
        keptCart(java.time.LocalDateTime.now().withNano(0).toString(), lines);
        Screens.selectStore(root);
        Screens.locateAt(root, 22.2819, 114.1582);
        Activity cart = Screens.next(root);
        AppHost.settle(1);

        Activity product = Screens.scan(cart, "4890000010030");
        Screens.tap(product, R.id.add_to_cart);
        // The notice appears while the product screen stays open until it is accepted.
        assertTrue(AppHost.dialogText().contains(cart.getString(R.string.checkout_info_over_20)));
        assertFalse(product.isFinishing());
        Screens.answer(DialogAction.POSITIVE);
        Screens.back(cart, product);
        // The item is still added: 21 lines at $5.00 each make $105.0.
        assertEquals("$105.0 (21 items)", ((android.widget.TextView) cart.findViewById(R.id.total_qty)).getText().toString());

        Activity flow = Screens.checkoutFlow(cart);
        Screens.tapStep(flow, R.id.pay_instore);
        // At the counter, a cart of more than 20 different items is refused with checkout_over_20.
        assertTrue(AppHost.dialogText().contains(cart.getString(R.string.checkout_over_20)));
    }

    @Test
    public void overFiveHundredDollarsTheCounterAsksFirst() {
        Activity root = Screens.mainScreen();
        // Forty crisps put the cart over the $500 counter limit.
        Activity flow = Screens.checkoutFlow(Screens.cartWith(root, "4890000000028", 40));
        Screens.tapStep(flow, R.id.pay_instore);
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_over_500_content)));
        Screens.answer(DialogAction.POSITIVE);
        // Accepting the prompt lets the flow go on to the coupon step.
        assertTrue(AppHost.text(Screens.top(flow)).contains(flow.getString(R.string.checkout_coupon_title)));
    }

    @Test
    public void staffMayScanButNotPayAtTheCounter() throws Exception {
        // The staff number is set before the main screen opens.
        Staff.setStaffNo("S0001");
        Activity root = Screens.mainScreen();
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(2);
        Activity flow = Screens.checkoutFlow(Screens.cartWith(root, "4890000000011", 1));
        Screens.tapStep(flow, R.id.pay_instore);
        // A staff member can still build a cart and reach checkout, but paying at the counter is
        // refused with checkout_payChoose_notallow.
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_payChoose_notallow)));
    }

    @Test
    public void anExpiredStoredCardCannotPay() {
        // The stored card's expireYear is set to "20" before the main screen opens.
        AppHost.post("/stub/data", "{\"checkout\":{\"cards\":{\"" + AppHost.MEMBER_ID + "\":{\"expireYear\":\"20\"}}}}");
        Activity root = Screens.mainScreen();
        Activity flow = Screens.checkoutFlow(Screens.cartWith(root, "4890000000011", 1));
        Screens.tapStep(flow, R.id.pay_binded);
        Screens.tapStep(flow, R.id.next);
        Screens.tapStep(flow, R.id.next);
        Activity password = Screens.next(flow);
        Screens.typePayPassword(password, "123456");
        // The expiry error appears only after the pay password is typed, and the password screen
        // stays open.
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.payment_bindingCard_error_expire)));
        assertFalse(password.isFinishing());
    }

    @Test
    public void betweenOneAndFiveAtNightTheCardCannotBeChanged() {
        // Sets the device clock to hour 3, inside the window, and the @After method restores it.
        AppHost.deviceHour(3);
        Activity root = Screens.mainScreen();
        Screens.drawer(root, R.id.nav_manageCreditCard);
        Screens.tap(root, R.id.cardNumber);
        assertEquals(root.getString(R.string.error_500_002), ShadowToast.getTextOfLatestToast());
        // No card screen is started, so the toast is the only response to the tap.
        assertEquals(null, org.robolectric.Shadows.shadowOf(root).getNextStartedActivity());
    }
}
