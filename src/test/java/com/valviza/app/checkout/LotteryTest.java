/*
 * Two purchases with the stored card land on either side of the lottery threshold. Two units of
 * one product bring up the lucky-bag dialog; one unit of another finishes without it. In the first
 * test, tapping the cover must send the hit request, hide the cover and raise the first coupon's
 * quantity in the backend data. Tapping the coupon then closes the dialog. Both tests end by
 * checking the flow window's screenBrightness is 1.0, the top of its 0 to 1 range.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.lottery.ui.LotteryHitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lottery after a purchase: an order of $20 or more may draw once; tapping the bag reveals the prize coupon. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void aBigEnoughOrderOpensTheLuckyBagWhichRevealsACouponPrize() {
        Activity root = Screens.mainScreen();
        Activity flow = Screens.payWithStoredCard(Screens.cartWith(root, "4890000000028", 2));
        // getLatestDialog is the most recently shown dialog, so the bag must be the last dialog
        // opened after payment.
        Dialog bag = ShadowDialog.getLatestDialog();
        assertTrue(bag instanceof LotteryHitDialog);
        assertTrue(bag.isShowing());
        assertTrue(AppHost.text(bag.getWindow().getDecorView()).contains(flow.getString(R.string.lottery_tap)));

        bag.findViewById(R.id.ivCover).performClick();
        // A longer settle than elsewhere gives the draw time to finish before the request log and
        // the cover are read.
        AppHost.settle(4);
        // The request log must contain the hit call with exactly this path.
        assertTrue(AppHost.get("/stub/requests").contains("/api/promotion/lottery/hit/9001"));
        assertEquals(View.GONE, bag.findViewById(R.id.ivCover).getVisibility());
        // the first draw of the promotion wins its first prize: one more "$10 off $100" coupon
        assertEquals(4, Screens.data().path("coupons").get(0).path("quantity").asInt());

        bag.findViewById(R.id.coupon).performClick();
        AppHost.settle(0.5);
        assertFalse(bag.isShowing());
        // Closing the dialog must not lower the flow's brightness; it stays at full.
        assertEquals(1.0f, flow.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aSmallOrderDrawsNothing() {
        Activity root = Screens.mainScreen();
        Activity flow = Screens.payWithStoredCard(Screens.cartWith(root, "4890000000011", 1));
        // top() returns the view of the last step added, which must be the completion step.
        assertTrue(AppHost.text(Screens.top(flow)).contains(flow.getString(R.string.checkout_complete_title)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LotteryHitDialog);
        // The eligibility check is still sent for a small order. Only the hit dialog is absent.
        assertTrue(AppHost.get("/stub/requests").contains("/api/promotion/lottery/check/"));
        assertEquals(1.0f, flow.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
