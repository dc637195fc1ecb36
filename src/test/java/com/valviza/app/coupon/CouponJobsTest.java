/*
 * Drives the member coupon screens: the category lists and used list, a coupon's details and
 * redemption, and the full-screen QR code. rows() flattens each visible CouponItemView into one
 * line, replacing newlines with '|' so whole lists can be compared as one string. openCoupon()
 * goes from the drawer through a category tab to a coupon's details screen. Cashier and server
 * events are triggered by posting to /stub endpoints. Outcomes are checked against the request log
 * from CouponScreens.requests() and against the screens.
 */
package com.valviza.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.bonuspoint.holder.CouponItemView;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;
import com.valviza.app.module.member.ui.activity.MemberCouponScanActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** My coupons by category (and the used ones), a coupon's details, using it, its full-screen barcode. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /** The coupons screen from the drawer, with the coupon rows' text (my coupons first, then the used ones). */
    private static String rows(Activity root) {
        StringBuilder out = new StringBuilder();
        // Only rows that are shown are collected, because CouponScreens.views skips any view that
        // is not VISIBLE along with its subtree. Each row ends with '\n', and its own trailing
        // newline becomes a final '|'.
        for (CouponItemView row : CouponScreens.views(root, CouponItemView.class)) {
            out.append(AppHost.text(row).replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    /** Opens a coupon of the coupons screen (in its category) and returns its details screen. */
    private static Activity openCoupon(int category, String name) {
        Activity root = CouponScreens.openFromDrawer(R.id.nav_coupon);
        // The category is the numeric view id of a tab inside the categories bar, not a resource
        // id. For example, 2 is the tab that shows only Free coffee.
        root.findViewById(R.id.categories).findViewById(category).performClick();
        AppHost.settle(1);
        CouponScreens.row(root, CouponItemView.class, name).performClick();
        // AppHost.follow returns the activity the click started. The settle that follows lets the
        // details screen load before it is read.
        Activity details = AppHost.follow(root);
        assertTrue(details instanceof MemberCouponDetailsActivity_);
        AppHost.settle(2);
        return details;
    }

    @Test
    public void myCouponsShowByCategoryAndTheUsedOnesOnTheirOwnPage() {
        Activity root = CouponScreens.openFromDrawer(R.id.nav_coupon);
        String all = rows(root);
        // Active coupons show their end date, how many remain, and a Use button. A used coupon
        // shows only its name and the time it was used.
        assertEquals("$10 off $100|Valid until|20991231|Remaining: 3|Use|\n"
                + "Free coffee|Valid until|20991231|Remaining: 2|Use|\n"
                + "$10 off $100|Used on|2024-06-01 15:20|\n", all);
        String text = AppHost.text(root);
        assertTrue(text, text.contains("All\nCash coupons\nGifts\n"));
        assertTrue(text, text.contains("My coupons\nUsed coupons\n"));

        root.findViewById(R.id.categories).findViewById(2).performClick();
        AppHost.settle(1);
        assertEquals("Free coffee|Valid until|20991231|Remaining: 2|Use|\n", rows(root));
        // Tab 2 has no used coupons, so the used part shows member_coupons_noCoupon instead.
        assertTrue(AppHost.text(root).contains(root.getString(R.string.member_coupons_noCoupon)));
    }

    @Test
    public void aStaffNumberKeepsTheCouponsClosed() {
        ArrayNode members = (ArrayNode) CouponScreens.data().path("members");
        ((ObjectNode) members.get(0)).put("staffNo", "S0042");
        // Gives the first member a staff number and posts the whole members array back, since the
        // tree from data() is a detached copy.
        AppHost.post("/stub/data", "{\"members\":" + members + "}");
        Activity root = AppHost.startLoggedIn();
        root.findViewById(R.id.btn_aeon).performClick(); // the member zone reads the profile, staff number included
        AppHost.settle(3);

        CouponScreens.openFromDrawerOf(root, R.id.nav_coupon);
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.checkout_not_staff_function)));
        // The staff check stops the flow before any category request is sent.
        assertFalse(CouponScreens.requests().contains("/api/coupons-categories"));
    }

    @Test
    public void usingACouponShowsItsNumberUntilTheCashierMarksItUsed() {
        Activity details = openCoupon(2, "Free coffee");
        String text = AppHost.text(details);
        assertTrue(text, text.contains("Free coffee\nBakery counters\n20240101-20991231\nRemaining: 2\nOne free regular coffee.\n"));

        details.findViewById(R.id.barcode).performClick();
        AppHost.settle(1);
        MaterialDialog quantity = CouponScreens.dialog();
        for (int i = 0; i < 3; i++) {
            quantity.getCustomView().findViewById(R.id.add_quantity).performClick();
        }
        // at most the smaller of what is left (2) and the coupon's multiple (2)
        assertEquals("2", ((TextView) quantity.getCustomView().findViewById(R.id.current_quantity)).getText().toString());
        CouponScreens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        // Confirming the quantity sends the use request; its path ends with the chosen quantity 2.
        // The trailing newline keeps the match exact.
        assertTrue(CouponScreens.requests().contains("POST /api/coupons/502/2\n"));
        String couponNo = ((TextView) CouponScreens.dialog().getCustomView().findViewById(R.id.coupon_number)).getText().toString();
        assertNotNull(((ImageView) CouponScreens.dialog().getCustomView().findViewById(R.id.barcode)).getDrawable());

        AppHost.settle(2);
        // Until the cashier marks the coupon used, the remaining count stays at 2.
        assertTrue(AppHost.text(details).contains("Remaining: 2"));
        // Marks the number shown in the dialog as used at the counter. After polling, the screen
        // shows member_couponDetails_used_message and 2 − 2 = 0 remaining.
        AppHost.post("/stub/coupon/use/" + couponNo, "{}");
        AppHost.settle(3);
        assertTrue(AppHost.dialogText().contains(details.getString(R.string.member_couponDetails_used_message)));
        assertTrue(AppHost.text(details).contains("Remaining: 0"));
        details.finish();
        // A screen where a coupon was used finishes with RESULT_OK. The single-use test below,
        // where nothing is used, gets RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void aSingleUseCouponGoesStraightToItsNumberAndOkLeavesItUnused() {
        Activity details = openCoupon(1, "$10 off $100");
        details.findViewById(R.id.barcode).performClick();
        AppHost.settle(1);
        // With a single-use coupon there is no quantity dialog: the request for quantity 1 goes
        // out as soon as the barcode is tapped.
        assertTrue(CouponScreens.requests().contains("POST /api/coupons/501/1\n"));
        assertNotNull(CouponScreens.dialog().getCustomView().findViewById(R.id.coupon_number));
        CouponScreens.answer(DialogAction.POSITIVE);
        AppHost.settle(2);
        assertFalse(CouponScreens.dialog().isShowing());
        // Dismissing the number with OK leaves the coupon unused, so 3 still remain.
        assertTrue(AppHost.text(details).contains("Remaining: 3"));
        details.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
    }

    @Test
    public void theFullScreenBarcodeCarriesTheCouponAndTheMember() throws Exception {
        Activity root = AppHost.startLoggedIn();
        Coupon2 coupon = new Coupon2();
        coupon.setId(501);
        // nothing in the app starts this screen; the host would, with the coupon
        Activity scan = AppHost.start(new Intent(root, MemberCouponScanActivity_.class).putExtra("coupon", coupon));
        AppHost.settle(3);
        Bitmap qr = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the QR bitmap's ARGB pixels into a flat array row by row, which is the layout
        // RGBLuminanceSource expects. The QR code is decoded from that array.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("MCOUPON_"));
        // The payload is the 8-character prefix "MCOUPON_" followed by Base64. substring(8)
        // removes the prefix, and the decoded text carries the coupon id, the language and the
        // member id.
        assertEquals("coupon=501&local=EN&member=" + AppHost.MEMBER_ID,
                new String(Base64.decode(text.substring(8), Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
