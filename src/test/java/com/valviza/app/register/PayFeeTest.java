/*
 * Robolectric tests of the payment screen reached after the join form. Each starts from
 * JoinFlow.joinUpToPayment, which leaves order RG100001 drafted on the server. The routes covered
 * are the hosted card page, a gateway variant with a notice first, wallet apps, a fee-waiving
 * promotion code and in-store payment by QR code. A successful route ends in assertJoined, which
 * checks the member, the session and the sent code and then hands the result back to the join
 * screen. A failing route checks that the order stays unpaid and that no member exists. Results
 * travel back through JoinFlow.returnResult, from each started screen to the one that started it.
 */
package com.valviza.app.register;

import static com.valviza.app.register.JoinFlow.assertDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.module.member.ui.activity.CouponPaymentActivity_;
import com.valviza.app.module.member.ui.activity.MembershipPaymentInstoreForQRActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying the membership fee from the join form, and the hosted card page it opens. */
@RunWith(RobolectricTestRunner.class)
public class PayFeeTest {
    /**
     * Form fields posted to the hosted page, URL-encoded so the slash of the expiry is %2F. The
     * server accepts this card as the store's own and refuses the other one.
     */
    private static final String OWN_CARD = "cardNumber=4999880000001230&expiry=12%2F39&cvv=123";
    private static final String OTHER_CARD = "cardNumber=4111111111111111&expiry=12%2F39&cvv=123";

    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    /** The member the fee paid for: created, logged in on the device, and sent a code to verify the phone. */
    private static void assertJoined(Activity[] screens, String phone) throws Exception {
        // screens[1] is the payment screen and screens[0] is the join screen that started it.
        Activity pay = screens[1];
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        JsonNode member = JoinFlow.memberByPhone(phone);
        String memberId = member.path("memberId").asText();
        // The first member the server creates gets this id, so each test may create only one
        // member.
        assertEquals("8800000101", memberId);
        assertEquals("A", member.path("status").asText());
        assertTrue(UserSessionHolder.getInstance(pay).isLogin());
        // The stored token has a word before a space, and only the part after the space appears in
        // the server's session list.
        assertTrue(AppHost.get("/stub/sessions").contains(UserSessionHolder.getInstance(pay).getToken().split(" ")[1]));
        // A newly joined member is logged in but not yet verified; the code was only sent.
        assertFalse(UserSessionHolder.getInstance(pay).isVerified());
        assertTrue(AppHost.get("/stub/codes").contains("\"value\":\"" + phone + "\",\"code\""));

        // Handing back the payment result must make the join screen finish too.
        JoinFlow.returnResult(screens[0], pay);
        assertTrue(screens[0].isFinishing());
    }

    @Test
    public void payingByCardOnTheHostedPageMakesTheMember() throws Exception {
        Activity[] screens = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678");
        Activity pay = screens[1];
        pay.findViewById(R.id.pay_online).performClick();
        AppHost.settle(1);
        Activity web = AppHost.follow(pay);
        assertTrue(web instanceof PaymentHostedSessionActivity_);
        WebView page = JoinFlow.webView(web);
        // The hosted page is loaded for the order the draft created.
        assertEquals(AppHost.STUB + "/pay/hosted?order=RG100001", shadowOf(page).getLastLoadedUrl());
        assertFalse(JoinFlow.order("RG100001").path("paid").asBoolean());

        // A successful post redirects to the paid address with st=success, and the screen turns
        // that into the success dialog.
        assertEquals(AppHost.STUB + "/paid?st=success&order=RG100001", JoinFlow.submitPage(page, OWN_CARD));
        assertDialogShows(web.getString(R.string.payment_success_message));
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        JoinFlow.returnResult(pay, web);
        // Back on the payment screen, confirming the paid dialog registers the order.
        assertDialogShows(pay.getString(R.string.member_register_paid_content));
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        assertTrue(JoinFlow.order("RG100001").path("registed").asBoolean());
        assertJoined(screens, "62345678");
    }

    @Test
    public void theHostedPageTakesOnlyTheStoresOwnCardsAndAFailedPaymentLeavesTheOrderUnpaid() throws Exception {
        Activity[] screens = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678");
        Activity pay = screens[1];
        // This route shows a gateway notice first; confirming it opens the same hosted page.
        pay.findViewById(R.id.pay_cup).performClick();
        AppHost.settle(1);
        assertDialogShows(pay.getString(R.string.common_gateway_message));
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        Activity web = AppHost.follow(pay);
        WebView page = JoinFlow.webView(web);

        // A card that is not the store's own is refused with a warning, and the hosted screen
        // finishes cancelled.
        JoinFlow.submitPage(page, OTHER_CARD);
        assertDialogShows(web.getString(R.string.payment_warning_no_aeon));
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        assertFalse(JoinFlow.order("RG100001").path("paid").asBoolean());
        // The pay method stays recorded on the order even though the payment failed.
        assertEquals("CUP", JoinFlow.order("RG100001").path("payMethod").asText());

        JoinFlow.returnResult(pay, web);
        assertFalse(pay.isFinishing());
        // A cancelled result brings no dialog, and the payment screen stays open for another try.
        assertEquals("", AppHost.dialogText());
        assertTrue(JoinFlow.memberByPhone("62345678").isMissingNode());
    }

    @Test
    public void theWalletAppsCannotPayHereSoTheirOrdersStayUnpaid() throws Exception {
        Activity[] screens = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678");
        Activity pay = screens[1];
        pay.findViewById(R.id.pay_wechat).performClick();
        AppHost.settle(1);
        JsonNode order = JoinFlow.order("RG100001");
        assertEquals("WECHAT", order.path("payMethod").asText());
        // The payment URL holds JSON with a prepay id built from the order id.
        assertTrue(order.path("paymentUrl").asText().contains("\"prepayid\":\"wxRG100001\""));
        assertDialogShows(pay.getString(R.string.common_submit_title));

        // The user comes back from the wallet app that did not open: the order is checked again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        AppHost.settle(1.5);
        assertEquals("", AppHost.dialogText());

        pay.findViewById(R.id.pay_alipay).performClick();
        AppHost.settle(1.5);
        assertEquals("ALIPAY", JoinFlow.order("RG100001").path("payMethod").asText());
        // This option neither changes the recorded pay method nor starts a screen.
        pay.findViewById(R.id.pay_octopus).performClick();
        AppHost.settle(0.5);
        assertEquals("ALIPAY", JoinFlow.order("RG100001").path("payMethod").asText());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(JoinFlow.order("RG100001").path("paid").asBoolean());
        assertFalse(pay.isFinishing());
        assertTrue(JoinFlow.memberByPhone("62345678").isMissingNode());
    }

    @Test
    public void aPromotionCodeThatWaivesTheFeeMakesTheMember() throws Exception {
        Activity[] screens = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678");
        Activity pay = screens[1];
        pay.findViewById(R.id.pay_coupon).performClick();
        Activity coupon = AppHost.follow(pay);
        assertTrue(coupon instanceof CouponPaymentActivity_);
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText("joinfree");
        coupon.findViewById(R.id.agree_membership).performClick();
        coupon.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(1.5);
        assertTrue(coupon.isFinishing());
        // The coupon screen returns an order id of its own, so later checks use that id rather
        // than RG100001.
        String orderId = shadowOf(coupon).getResultIntent().getStringExtra("orderId");
        assertEquals("PROMOTION", JoinFlow.order(orderId).path("payMethod").asText());
        assertEquals(1, JoinFlow.data().path("register").path("waiverCodes").path("JOINFREE").path("uses").asInt());

        JoinFlow.returnResult(pay, coupon);
        // The returned order is registered through the promotion API rather than the plain
        // register call.
        assertTrue(AppHost.get("/stub/requests").contains("/api/promotionRegister"));
        assertTrue(JoinFlow.order(orderId).path("registed").asBoolean());
        assertJoined(screens, "62345678");
    }

    @Test
    public void thePromotionCodeScreenChecksTheCodeAndTheTerms() throws Exception {
        Activity pay = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678")[1];
        pay.findViewById(R.id.pay_coupon).performClick();
        Activity coupon = AppHost.follow(pay);
        // The checks run in order: an empty code first, then the terms box, then a code the server
        // reports as used up.
        coupon.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(0.5);
        assertDialogShows(coupon.getString(R.string.member_input_coupon_code_empty));
        JoinFlow.latestDialog().dismiss();

        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText("JOINFREE");
        coupon.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(0.5);
        assertDialogShows(coupon.getString(R.string.member_register_tc_toast));
        JoinFlow.latestDialog().dismiss();

        coupon.findViewById(R.id.agree_membership).performClick();
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText("STAFFJOIN");
        coupon.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(1);
        assertDialogShows("This promotion code has been used up.");
        assertFalse(coupon.isFinishing());
        // While the code is refused, no order is created at all.
        assertTrue(JoinFlow.data().path("register").path("orders").isEmpty());
    }

    @Test
    public void payingInStoreShowsTheQrCodeAndTheScreenGoesOnOnceTheCashierTookTheFee() throws Exception {
        // A short poll interval from the server config lets the QR screen notice the payment
        // within the settle times below.
        AppHost.post("/stub/config", "{\"inPaymentInterval\":\"1\"}");
        Activity[] screens = JoinFlow.joinUpToPayment("Lee Siu Ming", "62345678");
        Activity pay = screens[1];
        pay.findViewById(R.id.pay_instore).performClick();
        Activity qr = AppHost.follow(pay);
        assertTrue(qr instanceof MembershipPaymentInstoreForQRActivity_);
        AppHost.settle(1);
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable());
        JsonNode order = JoinFlow.order("RG100001");
        assertEquals("INSTORE", order.path("payMethod").asText());

        // Before the cashier records the payment, next shows the not-complete dialog and the
        // screen stays open.
        qr.findViewById(R.id.next).performClick();
        AppHost.settle(1);
        assertDialogShows(qr.getString(R.string.card_payment_not_complete));
        JoinFlow.latestDialog().dismiss();
        assertFalse(qr.isFinishing());

        // Marks the order paid on the server. The screen's polling then sees it and finishes with
        // the order id as its result.
        AppHost.post("/stub/register/instore/paid", "{\"orderId\":\"RG100001\"}");
        AppHost.settle(2.5);
        assertTrue(qr.isFinishing());
        assertEquals("RG100001", shadowOf(qr).getResultIntent().getStringExtra("orderId"));

        JoinFlow.returnResult(pay, qr);
        // After in-store payment, the join is completed through the plain register API.
        assertTrue(AppHost.get("/stub/requests").contains("\"path\":\"/api/register\""));
        assertJoined(screens, "62345678");
    }
}
