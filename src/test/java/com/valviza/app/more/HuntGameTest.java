/*
 * Drives the hunt game screen through its JS bridge from both sides. fromPage posts JSON into the
 * bridge's "post" method, and toPage parses the last script the app evaluated to learn which page
 * handler it called. openGame must run first, because it sets the hunt and page fields that every
 * other helper reads, and it returns the page HTML that answerGameStores searches for the store
 * list. A store is found either by a simulated GPS fix or by a store QR code scanned through
 * scanFor. After that, treasure codes are scanned and judged by the page calls and dialogs that
 * follow.
 */
package com.valviza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BarcodeFormat;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.game.ui.activity.HuntActivity_;
import com.valviza.app.module.scan.ui.activity.StoreBarcodeScanActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The treasure-hunt game's page from the stand-in, with the calls between the page
 * and the app going through the JS bridge (its page side played here, since no browser engine runs
 * the page's script under Robolectric), the store found by the device's location (a Location handed
 * to the location manager) or by a store QR code scanned for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class HuntGameTest {
    /**
     * Set by openGame and null until then, so every helper below must run after it.
     */
    private Activity hunt;
    private WebView page;

    @Before
    public void boot() {
        AppHost.boot();
        // Granted up front so that the camera scan and the location request proceed without a
        // permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A logged-in member opens the game, as the member zone's openHunt does; the page finishes loading. */
    private String openGame() {
        AppHost.startLoggedIn();
        hunt = AppHost.start(HuntActivity_.intentFor(RuntimeEnvironment.getApplication()).get());
        page = (WebView) ((ViewGroup) hunt.findViewById(R.id.webView_holder)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The start URL must carry a token; on failure the assertion message shows the actual URL.
        assertTrue(url, url.startsWith(AppHost.STUB + "/game/huntStart?token="));
        // The page-finished callback is called by hand, so the app's handling of a finished page
        // only runs once this line is reached.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Fetches the same path without the base prefix, which gives the HTML that
        // answerGameStores reads the store list from.
        return AppHost.get(url.substring(AppHost.STUB.length()));
    }

    /** A message from the page's script to the app, through the bridge's JS interface. */
    private void fromPage(String json) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("_jsBridgeNative");
        // Reached by reflection because only the runtime object is at hand; setAccessible lets the
        // call through even when the bridge's class itself is not public.
        Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        post.invoke(bridge, json);
        // The wait lets the app's reply to the message, such as an evaluated script or a started
        // activity, become visible to the next assertion.
        AppHost.settle(1);
    }

    /** The page's handler the app called last, with its data and callback id. */
    private JsonNode toPage() throws Exception {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The app passes a quoted JSON string literal, and the group keeps the quotes. The first
        // readTree therefore yields a text node, asText unwraps it, and the second readTree parses
        // the message. For example, _handleMessageFromNative("{\"handlerName\":\"progress\"}");
        // gives an object whose handlerName is progress.
        Matcher m = Pattern.compile("_handleMessageFromNative\\((\".*\")\\);").matcher(js);
        assertTrue(js, m.find());
        return new ObjectMapper().readTree(new ObjectMapper().readTree(m.group(1)).asText());
    }

    /** The page answers the app's getGameStore call with its stores, as its script does. */
    private void answerGameStores(String pageHtml) throws Exception {
        JsonNode call = toPage();
        assertEquals("getGameStore", call.path("handlerName").asText());
        // Takes the quoted gameStores value from the page HTML; the value ends at the first double
        // quote.
        Matcher stores = Pattern.compile("var gameStores = \"([^\"]*)\"").matcher(pageHtml);
        assertTrue(stores.find());
        // responseId echoes the app's callbackId, so the app can match this reply to its pending
        // getGameStore call.
        fromPage(new ObjectMapper().createObjectNode().put("responseId", call.path("callbackId").asText())
                .put("responseData", stores.group(1)).toString());
    }

    private Activity scanFor(String handler, int requestCode, String text) throws Exception {
        // A scan request has empty data; the app must answer it by starting the store barcode
        // scanner, which the next lines check.
        fromPage("{\"handlerName\":\"" + handler + "\",\"data\":\"\"}");
        Intent scan = shadowOf(hunt).getNextStartedActivity();
        assertEquals(StoreBarcodeScanActivity_.class.getName(), scan.getComponent().getClassName());
        Activity scanner = AppHost.start(scan);
        ScanJobsTest.decode(scanner, text, BarcodeFormat.QR_CODE);
        // Delivers the scanner's result code and intent back to the hunt screen with the same
        // intent, as the system would for a started-for-result activity.
        shadowOf(hunt).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppHost.settle(1.5);
        return scanner;
    }

    @Test
    public void theGameFindsTheStoreByLocationAndATreasureScannedThereShowsOnThePage() throws Exception {
        String html = openGame();
        assertTrue(html.contains("Find my store"));

        // This first gpsFunction message arrives before any provider is enabled; only the second
        // one, sent after GPS is on, is followed by a location fix.
        fromPage("{\"handlerName\":\"gpsFunction\",\"data\":\"\"}");
        LocationManager locations = (LocationManager) hunt.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3190);
        here.setLongitude(114.1690);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        fromPage("{\"handlerName\":\"gpsFunction\",\"data\":\"\"}");
        shadowOf(locations).simulateLocation(here);
        AppHost.settle(1.5);
        // The coordinates are sent as doubles without trailing zeros, longitude first: 114.1690
        // becomes 114.169 and 22.3190 becomes 22.319.
        assertTrue(AppHost.get("/stub/requests").contains("\"query\":\"longitude=114.169&latitude=22.319&lang=en\""));
        answerGameStores(html);
        JsonNode progress = toPage();
        assertEquals("progress", progress.path("handlerName").asText());
        // Once the stores are answered, the app calls progress with a query that starts with the
        // matched store code S102 and a token.
        assertTrue(progress.path("data").asText().startsWith("?storeCode=S102&token="));

        scanFor("scanFunction", 10100, "HUNT-APPLE");
        JsonNode found = toPage();
        assertEquals("checkScan", found.path("handlerName").asText());
        // The checkScan data is JSON text of its own and needs a second parse.
        JsonNode result = new ObjectMapper().readTree(found.path("data").asText());
        assertEquals("HUNT-APPLE", result.path("image").path("code").asText());
        assertEquals(false, result.path("completed").asBoolean());
        assertTrue(AppHost.get("/stub/requests").contains("/api/game/scan/S102/1"));
    }

    @Test
    public void theGameSaysWhenACodeIsWrongAlreadyFoundOrTheTreasureComesTooEarly() throws Exception {
        String html = openGame();
        // A store QR code carries "longitude|latitude", the same order as the location query.
        scanFor("qrcodeFunction", 10080, "114.1582|22.2819");
        answerGameStores(html);

        scanFor("scanFunction", 10100, "HUNT-TREASURE");
        // Scanning the treasure before any other code gives need-more. The same code scanned twice
        // gives same-qrcode, and an unknown code gives wrong-qrcode.
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(hunt.getString(R.string.game_hunt_need_more)));
        scanFor("scanFunction", 10100, "HUNT-APPLE");
        scanFor("scanFunction", 10100, "HUNT-APPLE");
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(hunt.getString(R.string.game_hunt_same_qrcode)));
        scanFor("scanFunction", 10100, "SOMETHING-ELSE");
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(hunt.getString(R.string.game_hunt_wrong_qrcode)));
    }

    @Test
    public void aStoreQrCodeFindsTheStoreAndOnlyTheGamesStoresAndWellFormedCodesCount() throws Exception {
        String html = openGame();
        // Coordinates that match none of the game's stores give the wrong-store dialog, and the
        // page is told to stop loading through disLoading.
        scanFor("qrcodeFunction", 10080, "114.1880|22.3817");
        answerGameStores(html);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(hunt.getString(R.string.game_hunt_wrong_store)));
        assertEquals("disLoading", toPage().path("handlerName").asText());
        // Dismissed so that this dialog does not remain over the one the next scan raises.
        ShadowDialog.getLatestDialog().dismiss();

        // A bare store code without the "longitude|latitude" form gives wrong_store_qrcode,
        // although S101 is a game store, as the last scan shows.
        scanFor("qrcodeFunction", 10080, "S101");
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(hunt.getString(R.string.game_hunt_wrong_store_qrcode)));

        scanFor("qrcodeFunction", 10080, "114.1582|22.2819");
        answerGameStores(html);
        assertTrue(toPage().path("data").asText().startsWith("?storeCode=S101&"));
    }
}
