/*
 * Drives three web-backed screens of the app the way a host would start them, using Robolectric
 * shadows to read what each screen started, loaded and returned. Each screen is started from an
 * explicit intent built by start, and the test then reads the screen's WebView. The pages are
 * submitted through JoinFlow, and the test asserts the dialog, toast or result code that follows.
 * The payment test also reads the backend's own records over HTTP through AppHost to confirm that
 * the server side agrees with what the screen showed.
 */
package com.valviza.app.register;

import static com.valviza.app.register.JoinFlow.assertDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.member.ui.activity.MemberPrivilegeActivity_;
import com.valviza.app.module.member.ui.activity.RegisterActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentCheck3dActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentNewActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The 3-D Secure page that adding a card opens, and the two screens nothing in the app starts
 * (the other payment page, the membership join page), started by their intents as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {
    /**
     * The rule is re-applied for every test, so each test starts from the device state that
     * AppHost.bootAtNoon sets up. The hour changes in the last test therefore do not carry over
     * into other tests.
     */
    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    /**
     * The "url" extra is added only when a URL is given. Passing null, as the membership test
     * does, starts the screen with no extra at all rather than with an empty one.
     */
    private static Activity start(Class<? extends Activity> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return AppHost.start(intent);
    }

    @Test
    public void theThreeDSecurePageReturnsOkForTheRightPasswordAndShowsFailureForAWrongOne() throws Exception {
        // A wrong password is tried first, on session S1, so that the failure path closes its own
        // screen before the success path is checked on a new one.
        Activity check = start(PaymentCheck3dActivity_.class, AppHost.STUB + "/pay/3ds?session=S1");
        WebView page = JoinFlow.webView(check);
        assertEquals(check.getString(R.string.check3d_title), ((android.widget.TextView) check.findViewById(R.id.toolbar_title)).getText());
        // submitPage returns the URL the page navigated to. A wrong password lands on /pay/checked
        // with st=fail, and the session of the page that was given is carried through.
        assertEquals(AppHost.STUB + "/pay/checked?st=fail&session=S1", JoinFlow.submitPage(page, "otp=000000"));
        assertDialogShows(check.getString(R.string.check3d_fail_message));
        // Confirming the failure dialog is what finishes the screen, and it finishes with
        // RESULT_CANCELED.
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());

        // A fresh activity with a different session is used, so its result code and the logged
        // request can only come from this second submit.
        check = start(PaymentCheck3dActivity_.class, AppHost.STUB + "/pay/3ds?session=S2");
        JoinFlow.submitPage(JoinFlow.webView(check), "otp=123456");
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The page the WebView posted its password from is the one the screen was given.
        assertTrue(AppHost.get("/stub/requests").contains("\"method\":\"POST\",\"path\":\"/pay/3ds\",\"query\":\"session=S2\""));
    }

    @Test
    public void theOtherPaymentPageTakesTheHostedPaymentAndReturnsOk() throws Exception {
        // A registration is saved through the API first, because the order request needs the
        // registerId it returns under "data".
        String registerId = JoinFlow.JSON.readTree(AppHost.post("/api/registerSave?lang=en",
                "{\"name\":\"Lee Siu Ming\",\"dob\":\"199005\",\"phone\":\"62345678\",\"password\":\"Secret123\",\"cardType\":\"mini\"}"))
                .path("data").asText();
        JsonNode order = JoinFlow.JSON.readTree(AppHost.get("/api/order/register?payMethod=ONLINE&registerId=" + registerId));
        Activity page = start(PaymentNewActivity_.class, order.path("paymentUrl").asText());
        WebView view = JoinFlow.webView(page);
        assertEquals(order.path("paymentUrl").asText(), shadowOf(view).getLastLoadedUrl());
        // A back press while the hosted page is open must not close the screen; isFinishing
        // staying false proves that.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        JoinFlow.submitPage(view, "cardNumber=4999880000001230&expiry=12%2F39&cvv=123");
        assertDialogShows(page.getString(R.string.payment_success_message));
        JoinFlow.tap(JoinFlow.latestDialog(), DialogAction.POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The order is read back by its orderId to check that the backend recorded it as paid, not
        // just that the screen showed success.
        assertTrue(JoinFlow.JSON.readTree(AppHost.get("/api/order/register?orderId=" + order.path("orderId").asText()))
                .path("paid").asBoolean());
    }

    @Test
    public void theJoinPageShowsTheMembershipPageAndItsButtonOpensTheJoinFormOutsideTheNightHours() {
        AppHost.follow(AppHost.launch());
        Activity privilege = start(MemberPrivilegeActivity_.class, null);
        AppHost.settle(0.5);
        assertEquals(privilege.getString(R.string.member_joinNow_title),
                ((android.widget.TextView) privilege.findViewById(R.id.toolbar_title)).getText());
        // The WebView is taken as the first child of webView_holder rather than through
        // JoinFlow.webView.
        WebView view = (WebView) ((android.view.ViewGroup) privilege.findViewById(R.id.webView_holder)).getChildAt(0);
        assertEquals("https://www.retailer.example/member_card?lang=en", shadowOf(view).getLastLoadedUrl());

        // At hour 2 the button shows the error_500_002 toast and starts no screen.
        AppHost.deviceHour(2);
        privilege.findViewById(R.id.register).performClick();
        assertEquals(privilege.getString(R.string.error_500_002), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(privilege).getNextStartedActivity());

        // At hour 12 the same button starts RegisterActivity_, and the membership page stays open
        // while it waits for that screen's result.
        AppHost.deviceHour(12);
        privilege.findViewById(R.id.register).performClick();
        Intent register = shadowOf(privilege).getNextStartedActivity();
        assertEquals(RegisterActivity_.class.getName(), register.getComponent().getClassName());
        assertFalse(privilege.isFinishing());
        // a finished registration closes the page and passes its OK on
        shadowOf(privilege).receiveResult(register, Activity.RESULT_OK, null);
        assertTrue(privilege.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(privilege).getResultCode());
    }
}
