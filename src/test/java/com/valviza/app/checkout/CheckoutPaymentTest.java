/*
 * Walks the self-checkout payment flow end to end under Robolectric, with the device clock fixed
 * at noon by a rule so the card screens are open. Each test builds a cart through Screens, opens
 * the checkout flow and taps its steps. It then checks both the screens (dialog and on-screen
 * text, started intents, result codes) and the server's order, coupon and card data, read through
 * Screens. Several tests first post to /stub endpoints to steer the flow into one branch, such as
 * removing the member's stored card, approving billing or moving an order's expiry into the past.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.more.ui.activity.ManageCreditCardAddActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout: a coupon, the payment method, paying (stored card with its pay password, or the card gateway's page), completion. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentTest {

    /** The card screens close from 01:00 to 05:00. */
    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    /** 3 lemon teas ($12.00 after deals) and 2 crisps ($25.80): $37.80. */
    private static Activity flow(Activity root) {
        // Barcodes are paired with quantities, so this cart holds 3 of the first item and 2 of the
        // second.
        return Screens.checkoutFlow(Screens.cartWith(root, "4890000000011", 3, "4890000000028", 2));
    }

    /** Chooses the stored card and goes on to its pay-password screen. */
    private static Activity payPasswordScreen(Activity flow) {
        // Chooses the stored card, taps next twice and returns the screen that the last tap
        // started.
        Screens.tapStep(flow, R.id.pay_binded);
        Screens.tapStep(flow, R.id.next);
        Screens.tapStep(flow, R.id.next);
        return Screens.next(flow);
    }

    private static String orderNo() {
        // Takes the first field name under checkout.orders; with one order created per test, that
        // is the order of the current checkout.
        return Screens.data().path("checkout").path("orders").fieldNames().next();
    }

    @Test
    public void theStoredCardPaysWithItsPayPasswordAfterACouponIsTaken() {
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Screens.tapStep(flow, R.id.pay_binded);
        RecyclerView coupons = Screens.top(flow).findViewById(R.id.list);
        // Exactly one coupon is offered for this cart.
        assertEquals(1, coupons.getAdapter().getItemCount());
        // The row's right-hand control takes the coupon.
        coupons.getChildAt(0).findViewById(R.id.right).performClick();
        AppHost.settle(0.5);
        Screens.tapStep(flow, R.id.next);
        String confirm = AppHost.text(Screens.top(flow));
        // The total to pay, 27.80, is the $37.80 cart less the $10 coupon.
        assertTrue(confirm, confirm.contains("$10 off $100\n-$10.00\nDiscount\n-10.50\nRounding\n-0.00\nTotal to pay\n27.80"));

        // Billing is approved on the server before the final next; without that approval the order
        // stays unpaid, as the next test shows.
        AppHost.post("/stub/checkout/billing", "{\"approve\":true}");
        Screens.tapStep(flow, R.id.next);
        Activity password = Screens.next(flow);
        // The password screen shows the stored card masked down to its last digits.
        assertTrue(AppHost.text(password).contains("*************111"));
        Screens.typePayPassword(password, "123456");
        // Going back from the password screen returns to the flow, which then moves on to
        // completion.
        Screens.back(flow, password);
        AppHost.settle(1);

        String complete = AppHost.text(Screens.top(flow));
        assertTrue(complete, complete.contains(flow.getString(R.string.checkout_complete_title)) && complete.contains("27.80"));
        assertEquals("PAID", Screens.order(orderNo()).path("status").asText());
        // Reads the quantity left on the member's first coupon after it was used.
        assertEquals(2, Screens.data().path("coupons").get(0).path("quantity").asInt());
    }

    @Test
    public void untilTheCardNetworkApprovesTheOrderStaysUnpaid() {
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Activity password = payPasswordScreen(flow);
        Screens.typePayPassword(password, "123456");
        Screens.back(flow, password);
        AppHost.settle(1);
        // Without billing approval the payByToken request is still sent, but the flow stays on the
        // confirm step and the order stays unpaid.
        assertTrue(AppHost.text(Screens.top(flow)).contains(flow.getString(R.string.checkout_confirm_total)));
        assertEquals("UNPAID", Screens.order(orderNo()).path("status").asText());
        assertTrue(AppHost.get("/stub/requests").contains("/api/order/payByToken"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedOnThePhone() {
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Activity password = payPasswordScreen(flow);
        // A pay password other than the card's shows the binding-card error and sends no
        // payByToken request, so the check is made on the phone.
        Screens.typePayPassword(password, "654321");
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.payment_bindingCard_error_pwd)));
        assertFalse(password.isFinishing());
        assertFalse(AppHost.get("/stub/requests").contains("/api/order/payByToken"));
    }

    @Test
    public void aForgottenPayPasswordIsChangedForThisCardFromThePasswordScreen() {
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Activity password = payPasswordScreen(flow);
        Screens.tap(password, R.id.forgetPwd);
        // The forgot-password tap starts the change screen for a result with request code 10099.
        assertEquals(10099, shadowOf(password).peekNextStartedActivityForResult().requestCode);
        Activity change = Screens.next(password);
        Screens.keys(change, R.id.card, "411111111");
        Screens.type(change, R.id.password, "135790");
        Screens.type(change, R.id.password2, "135790");
        Screens.tap(change, R.id.sendSMS);
        // The verification code entered is the last one the server sent, after the sendSMS tap.
        Screens.type(change, R.id.verifyCode, Screens.lastCode());
        Screens.tap(change, R.id.save);
        AppHost.settle(1);
        assertTrue(AppHost.dialogText().contains(change.getString(R.string.manageCreditCard_chanePwd_saveMessage)));
        Screens.answer(DialogAction.POSITIVE);
        assertTrue(change.isFinishing());
        // returnResult hands the change screen's result back to the password screen, which then
        // finishes too.
        AppHost.returnResult(password, change);
        assertTrue(password.isFinishing());
        // the card's stored pay password is now the md5 of 135790
        assertEquals("d362c3a137ff79c8f06cd50f384afdc1", Screens.data().path("checkout").path("cards").path(AppHost.MEMBER_ID).path("password").asText());
    }

    @Test
    public void theGatewaysCardPageTakesTheMoneyAndAfterwardsTheAppAsksToStoreACard() throws Exception {
        // Setting the member's card entry to null on the server removes the stored card, so this
        // checkout must pay online and the done step later offers to store a card.
        AppHost.post("/stub/data", "{\"checkout\":{\"cards\":{\"" + AppHost.MEMBER_ID + "\":null}}}");
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cartWith(root, "4890000000011", 3, "4890000000028", 2);
        Activity flow = Screens.checkoutFlow(cart);
        Screens.tapStep(flow, R.id.pay_online);
        // Choosing online payment first shows a warning; the negative answer is taken and the flow
        // goes on.
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_payChoose_warning)));
        Screens.answer(DialogAction.NEGATIVE);
        Screens.tapStep(flow, R.id.next);
        Screens.tapStep(flow, R.id.next);
        // The last next starts the gateway's hosted page, whose url points at the server's
        // /pay/hosted path for this order.
        Intent page = shadowOf(flow).getNextStartedActivity();
        assertEquals(PaymentHostedSessionActivity_.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(AppHost.STUB + "/pay/hosted?order="));
        // the member pays on the gateway's page (the WebView posts its form), which then reports success
        assertEquals("UNPAID", Screens.order(orderNo()).path("status").asText());
        // Posting card details to the page's path takes the money, as the page's own form would;
        // only then is the OK result delivered to the flow.
        AppHost.post(url.substring(AppHost.STUB.length()), "cardNumber=4999880000000000&expiry=12%2F30&cvv=123");
        Screens.result(flow, page, Activity.RESULT_OK, new Intent());
        AppHost.settle(1);
        assertTrue(AppHost.text(Screens.top(flow)).contains(flow.getString(R.string.checkout_complete_title)));
        assertEquals("PAID", Screens.order(orderNo()).path("status").asText());

        // done: with no stored card, the cart offers to store one, from the self-checkout screen
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Screens.tapStep(flow, R.id.done);
        Screens.back(cart, flow);
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_goPayPassword)));
        Screens.answer(DialogAction.POSITIVE);
        Screens.back(root, cart);
        assertEquals(ManageCreditCardAddActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alcoholCanOnlyBePaidAtTheCounter() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cart(root);
        // Scanning the barcode opens the product; adding it to the cart asks for a confirmation,
        // which is answered yes.
        Activity beer = Screens.scan(cart, "4890000000035");
        Screens.tap(beer, R.id.add_to_cart);
        Screens.answer(DialogAction.POSITIVE);
        Screens.back(cart, beer);
        Activity flow = Screens.checkoutFlow(cart);
        Screens.tapStep(flow, R.id.pay_binded);
        // Choosing the stored card for this cart shows the alcohol message.
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_alcohol)));
    }

    @Test
    public void withoutAStoredCardTheAppOffersToAddOne() {
        AppHost.post("/stub/data", "{\"checkout\":{\"cards\":{\"" + AppHost.MEMBER_ID + "\":null}}}");
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Screens.tapStep(flow, R.id.pay_binded);
        // With no stored card, choosing it asks about binding one; the negative answer here is
        // what starts the add-card screen.
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_payChoose_choose_bind)));
        Screens.answer(DialogAction.NEGATIVE);
        assertEquals(ManageCreditCardAddActivity_.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderLeftTooLongExpiresAndTheCheckoutIsCancelled() {
        Activity root = Screens.mainScreen();
        Activity flow = flow(root);
        Screens.tapStep(flow, R.id.pay_binded);
        Screens.tapStep(flow, R.id.next);
        // The order's expiry is moved into the past on the server between two steps, so the next
        // tap finds it expired.
        AppHost.post("/stub/data", "{\"checkout\":{\"orders\":{\"" + orderNo() + "\":{\"expiresAt\":\"2000-01-01T00:00:00\"}}}}");
        Screens.tapStep(flow, R.id.next);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(flow.getString(R.string.checkout_order_expired)));
        Screens.answer(DialogAction.POSITIVE);
        // Confirming the expiry message closes the flow with RESULT_CANCELED.
        assertTrue(flow.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
    }

    @Test
    public void aCouponWorthMoreThanTheOrderNeedsConfirming() {
        Activity root = Screens.mainScreen();
        // Only one item is in the cart, so the $10 coupon is worth more than the order.
        Activity flow = Screens.checkoutFlow(Screens.cartWith(root, "4890000000011", 1));
        Screens.tapStep(flow, R.id.pay_binded);
        ((RecyclerView) Screens.top(flow).findViewById(R.id.list)).getChildAt(0).findViewById(R.id.right).performClick();
        AppHost.settle(0.5);
        Screens.tapStep(flow, R.id.next);
        assertTrue(AppHost.dialogText().contains(flow.getString(R.string.checkout_coupon_over_amt_message)));
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        // $4.50 less a $10 coupon costs nothing
        assertTrue(AppHost.text(Screens.top(flow)).contains("Total to pay\n0.00"));
    }
}
