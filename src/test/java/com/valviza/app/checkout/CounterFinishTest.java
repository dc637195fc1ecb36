/*
 * Runs one in-store payment from cart to finished order through the Screens helpers. A cart with
 * three units is checked out with the counter option. The finish screen must show the member, the
 * store name, "3 items" and a QR image. Finishing is refused until the backend's in-store record
 * for that QR key is marked paid. The QR key is read from the backend data under checkout.instore,
 * not from the screen, so the same key can be posted back as paid. The second finish must close
 * both screens, clear the session cart and store the order as PAID with INSTORE.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.module.order.ui.activity.CheckoutFinishActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying at the counter: the order's QR code and summary, then finishing once the cashier has been paid. */
@RunWith(RobolectricTestRunner.class)
public class CounterFinishTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void theCounterQrCodeIsShownAndShoppingEndsOnceTheCashierIsPaid() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cartWith(root, "4890000000011", 3);
        Activity flow = Screens.checkoutFlow(cart);
        // pay_instore picks the counter method. The two next taps then move through the following
        // steps until the flow starts the finish screen that Screens.next picks up.
        Screens.tapStep(flow, R.id.pay_instore);
        Screens.tapStep(flow, R.id.next);
        Screens.tapStep(flow, R.id.next);
        Activity finish = Screens.next(flow);
        assertTrue(finish instanceof CheckoutFinishActivity_);
        AppHost.settle(1);
        String shown = AppHost.text(finish);
        // Passing shown as the message prints the whole screen text when one of the three parts is
        // missing.
        assertTrue(shown, shown.contains(AppHost.MEMBER_ID) && shown.contains("Valviza Central") && shown.contains("3 items"));
        assertNotNull(((ImageView) finish.findViewById(R.id.qr_code)).getDrawable());
        // fieldNames().next() takes the first key under checkout.instore. It throws
        // NoSuchElementException if no in-store checkout was recorded.
        String qr = Screens.data().path("checkout").path("instore").fieldNames().next();

        // the member says shopping is done before the cashier has taken the money
        Screens.tap(finish, R.id.finish_shopping);
        assertTrue(AppHost.dialogText().contains(finish.getString(R.string.checkout_finish_confirm_content)));
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(finish.getString(R.string.error_400_104)));
        // A refused finish must leave the screen open. Answering the error dialog clears it, so
        // the next tap is not blocked by it.
        assertFalse(finish.isFinishing());
        Screens.answer(DialogAction.POSITIVE);

        // Without this post, the second finish would get the same refusal.
        AppHost.post("/stub/checkout/instore/paid", "{\"data\":\"" + qr + "\"}");
        Screens.tap(finish, R.id.finish_shopping);
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        assertTrue(finish.isFinishing());
        // back hands the finish screen's result to the flow. After that the flow must also be
        // finishing.
        Screens.back(flow, finish);
        assertTrue(flow.isFinishing());
        assertNull(UserSessionHolder.getInstance(flow).getCart());
        // The order is found as the first key of checkout.orders, so with one purchase it is the
        // order just made.
        String orderNo = Screens.data().path("checkout").path("orders").fieldNames().next();
        assertEquals("PAID", Screens.order(orderNo).path("status").asText());
        assertEquals("INSTORE", Screens.order(orderNo).path("payMethod").asText());
    }
}
