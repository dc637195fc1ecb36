/*
 * Robolectric tests of two web screens: the city web screen that opens when a mall-coupon link is
 * posted on the app's event bus, and the in-app browser. Each test boots the host, drives the
 * activity, and then plays the WebView's part itself. It reads the last loaded URL from the shadow
 * and calls the screen's WebViewClient callbacks directly, while it fetches pages and server state
 * through AppHost.get. Assertions check what the app shows or starts, and also what the server
 * recorded.
 */
package com.valviza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.model2.StringValue;
import com.valviza.app.module.inappbrowser.ui.activity.InAppBrowserActivity_;
import com.valviza.app.module.main.ui.activity.CityWebActivity_;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mall's coupon page (its pages are the stand-in's; the WebView's navigation is
 * handed to the screen's WebViewClient as the WebView would hand it, since no browser engine runs
 * here) and the app's own browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Base address of the mall pages. The test removes it with substring(MALL.length()) to fetch
     * the same page through AppHost.get, so it must match the start of the URL that the screen
     * loads, character for character.
     */
    private static final String MALL = "https://amc.mallportal.example";

    @Before
    public void boot() {
        // Runs before every test, so each test starts from a freshly booted host.
        AppHost.boot();
    }

    /** What the home screen gets from the advertising gallery for a mall-coupon link (it posts the link on the bus). */
    private static void mallCouponLinkOnHome(Activity root) {
        // Posting the link value on the bus runs the home screen's handler. The settle call then
        // lets the navigation it triggers finish before the caller inspects the started
        // activities.
        AppEventBus.getInstance(root).post(new StringValue("citybuycoupon"));
        AppHost.settle(0.5);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeTheMallPage() {
        // No session exists here, so the coupon link must start the login screen rather than the
        // mall page. It passes the link as gotoPage so that login can come back to it.
        Activity root = AppHost.follow(AppHost.launch());
        mallCouponLinkOnHome(root);
        Intent login = shadowOf(root).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity_"));
        assertEquals("citybuycoupon", login.getStringExtra("gotoPage"));
    }

    @Test
    public void aMemberBuysAMallCouponOnTheSignedPageAndOpensIt() throws Exception {
        // With a logged-in session, the same link opens the city web screen instead of login.
        Activity root = AppHost.startLoggedIn();
        mallCouponLinkOnHome(root);
        Activity city = AppHost.follow(root);
        assertTrue(city instanceof CityWebActivity_);
        // Simulated time passes so that the screen has created its WebView and loaded the signed
        // URL.
        AppHost.settle(1.5);

        // The WebView is looked up by position as the first child of the holder, not by an id of
        // its own.
        WebView web = (WebView) ((ViewGroup) city.findViewById(R.id.webView_holder)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected URL embeds the session token issued by the server, so the test reads it
        // from the first recorded session instead of fixing it in the test.
        String token = new ObjectMapper().readTree(AppHost.get("/stub/sessions")).get(0).path("token").asText();
        // The @ of the email appears percent-encoded as %40 and the space in the name as +, so any
        // change in how the screen encodes these values breaks this comparison.
        assertEquals(MALL + "/amc_zh/border/amcframe/index/t/" + token + "/cid/8800000001/rd/006003099.html/lang/en"
                + "/e/member%40valviza.example/n/Chan+Tai+Man", url);
        // Fetching only the path checks that the server accepts the signed URL and greets the
        // member by name and email.
        String page = AppHost.get(url.substring(MALL.length()));
        assertTrue(page, page.contains("Chan Tai Man (member@valviza.example)"));

        // The buy link is scraped from the HTML. Its ampersands are HTML-escaped as &amp;, so they
        // are turned back into & before use.
        Matcher buy = Pattern.compile("class=\"buy\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(buy.find());
        String paid = buy.group(1).replace("&amp;", "&");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The navigation goes to the screen's client as a WebView would report it. No engine loads
        // the page, so the test fetches the paid page itself.
        client.shouldOverrideUrlLoading(web, MALL + paid);
        assertTrue(AppHost.get(paid).contains("Free coffee coupon"));
        // The first recorded mall order must carry the logged-in member's id, which shows that the
        // id travelled through the signed URL.
        JsonNode order = new ObjectMapper().readTree(AppHost.get("/stub/data")).path("mallOrders").get(0);
        assertEquals("8800000001", order.path("memberId").asText());
        // The screen treats the start of a load of the appclose address as the end of the purchase
        // and answers with a dialog.
        client.onPageStarted(web, MALL + "/appclose", null);

        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogText().contains(city.getString(R.string.payment_back_buycoupon_message)));
        // Confirming the dialog starts the coupon details screen with coupon 502 and finishes the
        // city screen.
        done.getActionButton(DialogAction.POSITIVE).performClick();
        Intent coupon = shadowOf(city).getNextStartedActivity();
        assertEquals(MemberCouponDetailsActivity_.class.getName(), coupon.getComponent().getClassName());
        assertEquals(502, coupon.getIntExtra("coupon", 0));
        assertTrue(city.isFinishing());
    }

    @Test
    public void theInAppBrowserShowsTheGivenPageUnderItsTitle() {
        // STUB is the host's base address. The browser receives the full URL, while AppHost.get
        // takes only the path.
        String url = AppHost.STUB + "/web/terms";
        Activity browser = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity_.class)
                .putExtra("url", url).putExtra("title", "Terms of use"));
        assertTrue(AppHost.text(browser).contains("Terms of use"));
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.get("/web/terms").contains("Using the Valviza app"));

        // onPageStarted must show the loading view and onPageFinished must hide it again. The
        // calls come in the order a real load reports them.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.loading).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, browser.findViewById(R.id.loading).getVisibility());
    }
}
