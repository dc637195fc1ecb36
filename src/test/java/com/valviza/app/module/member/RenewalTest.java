/*
 * Runs the membership renewal screen through its three payment routes and its refusals. Each
 * result is checked against the server's member record, its renewal orders in /stub/data and its
 * request log. renewalFromTheReminder builds MemberRenewalActivity_ from the intent that the
 * reminder dialog starts and returns the controller, so tests can pause and resume the screen.
 * positive taps the latest dialog's positive button and settles. For card and in-store payment the
 * order stays unpaid until the test itself posts to the paid endpoint.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.member.ui.activity.MemberRenewPaymentInstoreActivity_;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Renewing the membership with bonus points, by card payment, and in store; the renewal screen's own error codes. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    private static JsonNode data() throws Exception {
        // data fetches the whole data document fresh on each call, so it sees orders the screen
        // created after the last read.
        return new ObjectMapper().readTree(AppHost.get("/stub/data"));
    }

    /** The member zone's renew reminder for a membership that ran out 3 days ago, then its dialog's renew button. */
    private static ActivityController<MemberRenewalActivity_> renewalFromTheReminder() {
        // Both dates are set three days in the past so that the reminder offers renewal rather
        // than only a notice.
        MemberSteps.member("{\"membershipUntilDate\":\"" + MemberSteps.day(-3) + "\",\"membershipExpireDate\":\"" + MemberSteps.day(-3) + "\"}");
        Activity root = MemberSteps.memberZone();
        root.findViewById(R.id.renew).performClick();
        AppHost.settle(0.5);
        positive();
        Intent intent = shadowOf(root).getNextStartedActivity();
        // Robolectric only records the started intent and does not run it, so the activity is
        // built from that intent by hand. setup takes it to the resumed state.
        ActivityController<MemberRenewalActivity_> c = Robolectric.buildActivity(MemberRenewalActivity_.class, intent).setup();
        AppHost.settle(2);
        return c;
    }

    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Two seconds lets any request started by the button finish and its result dialog appear.
        AppHost.settle(2);
    }

    @Test
    public void renewingWithBonusPointsDeductsThemAndMovesTheExpiryOnAYear() throws Exception {
        Activity renewal = renewalFromTheReminder().get();
        String text = AppHost.text(renewal);
        // The price in points is shown with a thousands separator.
        assertTrue(text, text.contains(renewal.getString(R.string.member_renewal_bonusPointRenew, "1,000")));
        renewal.findViewById(R.id.bonus_point_renewal).performClick();
        AppHost.settle(0.5);
        assertTrue(AppHost.dialogText().contains(renewal.getString(R.string.member_renewal_confirmPay_bp, "1,000")));
        positive();
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(renewal.getString(R.string.member_renewal_success_content)));
        positive();
        assertTrue(renewal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(renewal).getResultCode());

        JsonNode m = AppHost.member(AppHost.MEMBER_ID);
        // The new expiry is one year from today, not one year from the old expiry three days ago.
        assertEquals(LocalDate.now().plusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE), m.path("membershipUntilDate").asText());
        // The 200 already used plus the 1,000 price gives 1200.
        assertEquals(1200, m.path("bonusPointUsed").asInt());
        // The request log holds JSON-escaped bodies, hence the escaped quotes. A points renewal
        // sends an empty renewMethodId.
        assertTrue(AppHost.get("/stub/requests").contains("\\\"renewMethodId\\\":\\\"\\\""));
    }

    @Test
    public void renewingWithTooFewBonusPointsShowsTheServersReason() throws Exception {
        // With 1400 used, 1500 less 1400 leaves 100, which is below the 1,000 price, so the server
        // refuses with 400-017.
        MemberSteps.member("{\"bonusPointUsed\":1400}");
        Activity renewal = renewalFromTheReminder().get();
        renewal.findViewById(R.id.bonus_point_renewal).performClick();
        AppHost.settle(0.5);
        positive();
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(renewal.getString(R.string.error_400_017)));
        assertFalse(renewal.isFinishing());
        // The refused request charged nothing.
        assertEquals(1400, AppHost.member(AppHost.MEMBER_ID).path("bonusPointUsed").asInt());
    }

    @Test
    public void payingByCardOpensTheHostedPageAndRenewsOnlyOnceTheBankHasPaid() throws Exception {
        ActivityController<MemberRenewalActivity_> c = renewalFromTheReminder();
        Activity renewal = c.get();
        renewal.findViewById(R.id.pay_online).performClick();
        AppHost.settle(0.5);
        assertTrue(AppHost.dialogText().contains(renewal.getString(R.string.member_renewal_confirmPay_cash, "50")));
        positive();
        // The hosted card page is started for a result. By this point the screen has already
        // created an order, which the next line reads.
        ShadowActivity.IntentForResult page = shadowOf(renewal).getNextStartedActivityForResult();
        assertEquals(PaymentHostedSessionActivity_.class.getName(), page.intent.getComponent().getClassName());
        String orderId = data().path("renewalOrders").get(0).path("orderId").asText();
        // the card page of the stand-in's gateway (RegisterRoutes); the bank's side is the test's own call below
        assertEquals(AppHost.STUB + "/pay/hosted?order=" + orderId, page.intent.getStringExtra("url"));

        // A pause and resume make the screen check the order again. Before the bank side is paid,
        // this check shows no dialog.
        c.pause().resume();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText().isEmpty());
        // This marks the order paid on the server, doing the bank's part.
        AppHost.post("/stub/member/renewals/" + orderId + "/paid", "{}");
        c.pause().resume();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(renewal.getString(R.string.member_renewal_success_content)));
        assertEquals("A", AppHost.member(AppHost.MEMBER_ID).path("status").asText());
        // yyyyMMdd strings sort in date order, so comparing against 300 days ahead shows the
        // expiry moved forward by about a year.
        assertTrue(AppHost.member(AppHost.MEMBER_ID).path("membershipUntilDate").asText().compareTo(MemberSteps.day(300)) > 0);
    }

    @Test
    public void inStoreTheCashierScansTheQrAndTheScreenRenewsOnceTheOrderIsPaid() throws Exception {
        // an expired member logs in: the login screen opens the renewal screen (two pages, the member's card first)
        String expired = MemberSteps.day(-10);
        // Status E, with both dates ten days in the past, makes login send the member straight to
        // renewal.
        MemberSteps.member("{\"status\":\"E\",\"membershipUntilDate\":\"" + expired + "\",\"membershipExpireDate\":\"" + expired + "\"}");
        // the screen's background check runs once, inPaymentInterval seconds after the QR shows
        AppHost.post("/stub/config", "{\"inPaymentInterval\":\"1\"}");
        // follow goes along the activity that the login starts, which is expected to be the
        // renewal screen.
        Activity renewal = AppHost.follow(AppHost.loginFromMainScreen(AppHost.MEMBER_ID, AppHost.PASSWORD));
        assertTrue(renewal instanceof MemberRenewalActivity_);
        AppHost.settle(2);
        // renew moves to the second page, where the payment options are.
        renewal.findViewById(R.id.renew).performClick();
        AppHost.settle(2);
        renewal.findViewById(R.id.instore_payment).performClick();
        AppHost.settle(0.5);
        positive();
        ShadowActivity.IntentForResult next = shadowOf(renewal).getNextStartedActivityForResult();
        assertEquals(MemberRenewPaymentInstoreActivity_.class.getName(), next.intent.getComponent().getClassName());

        // The in-store screen is started by hand from the recorded intent.
        Activity qr = AppHost.start(next.intent);
        AppHost.settle(2);
        assertTrue(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable() instanceof BitmapDrawable);
        JsonNode order = data().path("renewalOrders").get(0);
        // The order's payment URL carries its order id.
        assertTrue(order.path("paymentUrl").asText().contains(order.path("orderId").asText()));
        qr.findViewById(R.id.next).performClick();
        AppHost.settle(1);
        // Tapping next before the order is paid shows the payment-failed dialog and keeps the QR
        // screen open.
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(qr.getString(R.string.payment_fail_button)));
        assertFalse(qr.isFinishing());

        AppHost.post("/stub/member/renewals/" + order.path("orderId").asText() + "/paid", "{}");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).dismiss();
        // The latest dialog is dismissed before this tap, so the next check sees a fresh state.
        qr.findViewById(R.id.next).performClick();
        AppHost.settle(1);
        assertTrue(qr.isFinishing());
        // Robolectric does not pass results between activities by itself, so the QR screen's
        // result is handed to the renewal screen by hand.
        shadowOf(renewal).receiveResult(next.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        AppHost.settle(1);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(renewal.getString(R.string.member_renewal_success_content)));
        assertEquals(LocalDate.now().plusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE), AppHost.member(AppHost.MEMBER_ID).path("membershipUntilDate").asText());
        assertEquals("A", AppHost.member(AppHost.MEMBER_ID).path("status").asText());
    }

    @Test
    public void aMembershipAlreadyRenewedCountsAsDoneAndAStaffCardMayNotRenew() throws Exception {
        // The default record is not yet due for renewal, so the server counts the renewal as
        // already done and the screen finishes with RESULT_OK.
        AppHost.startLoggedIn();
        Activity renewal = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MemberRenewalActivity_.class).putExtra("renewFromProfile", true));
        AppHost.settle(2);
        renewal.findViewById(R.id.bonus_point_renewal).performClick();
        AppHost.settle(0.5);
        positive();
        assertTrue(renewal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(renewal).getResultCode());
        // bonusPointUsed stays at 200, so nothing was charged.
        assertEquals(200, AppHost.member(AppHost.MEMBER_ID).path("bonusPointUsed").asInt());

        // A staff number with an expiry five days ahead makes the renewal request fail with
        // 401-004.
        MemberSteps.member("{\"staffNo\":\"S0001\",\"membershipUntilDate\":\"" + MemberSteps.day(5) + "\"}");
        renewal = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MemberRenewalActivity_.class).putExtra("renewFromProfile", true));
        AppHost.settle(2);
        renewal.findViewById(R.id.bonus_point_renewal).performClick();
        AppHost.settle(0.5);
        positive();
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(renewal.getString(R.string.error_401_004)));
        positive();
        assertTrue(renewal.isFinishing());
        // After the refusal the screen closes and starts no other screen.
        assertNull(shadowOf(renewal).getNextStartedActivity());
    }
}
