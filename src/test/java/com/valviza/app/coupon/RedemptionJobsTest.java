/*
 * Exercises the bonus-point redemption screens under Robolectric: the catalogue opened from the
 * drawer, the reward's details screen and the redeem screen with its pick and confirm pages. Each
 * test boots the host first. The fields root, details and process hold the screens reached so far,
 * for the helpers and assertions to use; openReward sets all three and returns the pick page.
 * Results are checked on screen and in the server data: points used, redeemed items, reward stock
 * and redemption orders.
 */
package com.valviza.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemableView;
import com.valviza.app.bonuspoint.holder.BonusPointRedeemedView;
import com.valviza.app.bonuspoint.holder.ClickableBonusPointRedeemedView;
import com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_;
import com.valviza.app.module.member.ui.activity.RedemptionProcessActivity_;
import com.valviza.app.module.member.ui.fragment.RedemptionPickFragment;
import com.valviza.app.module.member.ui.fragment.RedemptionProcessPaymentFragment;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The redemption catalogue, and redeeming one reward for points (and cash). */
@RunWith(RobolectricTestRunner.class)
public class RedemptionJobsTest {
    /**
     * Set by openReward or by the test itself; rows reads root, so root must be set before rows is
     * called.
     */
    private Activity root;
    private Activity details;
    private Activity process;

    @Before
    public void boot() {
        AppHost.boot();
    }

    private String rows(Class<? extends View> type) {
        // Each row's line breaks become '|' so one row takes one line, e.g. "Coffee mug|> Free|";
        // an empty result means no rows of that type are shown.
        StringBuilder out = new StringBuilder();
        for (View row : CouponScreens.views(root, type)) {
            out.append(AppHost.text(row).replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    /** From the drawer's redemption screen to the reward's details, then to its redeem screen. */
    private View openReward(String name) {
        root = CouponScreens.openFromDrawer(R.id.nav_redemption);
        // Each follow takes the activity started by the click just made; the type checks fail the
        // test early if a tap opened some other screen.
        CouponScreens.row(root, BonusPointRedeemableView.class, name).performClick();
        details = AppHost.follow(root);
        assertTrue(details instanceof BonusPointRedemptionDetailsActivity_);
        details.findViewById(R.id.redeem).performClick();
        process = AppHost.follow(details);
        assertTrue(process instanceof RedemptionProcessActivity_);
        // Lets the redeem screen finish loading before its pick page is looked up.
        AppHost.settle(1);
        return CouponScreens.page(process, RedemptionPickFragment.class);
    }

    /** Picks a store in the store picker of the redeem screen. */
    private static void pickStore(View pick, int index) {
        pick.findViewById(R.id.store).performClick();
        AppHost.settle(0.5);
        // index picks the row in the store dialog's list, in the order the dialog shows them;
        // index 0 is the first store.
        CouponScreens.dialog().getRecyclerView().getChildAt(index).performClick();
        AppHost.settle(0.5);
    }

    /** Taps the confirm page's redeem (or pay and redeem). */
    private void confirm() {
        CouponScreens.page(process, RedemptionProcessPaymentFragment.class).findViewById(R.id.action).performClick();
        AppHost.settle(2);
    }

    private static int pointsUsed() {
        // Reads the member's bonusPointUsed from the server data; the tests expect 200 before any
        // redemption and add the points each one takes, e.g. 200 + 800 after the 800 BP option.
        return CouponScreens.member().path("bonusPointUsed").asInt();
    }

    @Test
    public void theCatalogueListsRewardsRedeemedAndCollectedItems() {
        root = CouponScreens.openFromDrawer(R.id.nav_redemption);
        assertEquals("Valviza tote bag|> 300 BP + $25.0|> 800 BP + $0.0|\n"
                + "Coffee mug|> Free|\n"
                + "Kitchen knife set|> 5,000 BP + $0.0|\n", rows(BonusPointRedeemableView.class));
        assertEquals("Reusable straw set|1|Valviza Central|\n", rows(ClickableBonusPointRedeemedView.class));
        assertEquals("Lunch box|2|Valviza Mong Kok|Collected|\n", rows(BonusPointRedeemedView.class));

        CouponScreens.row(root, ClickableBonusPointRedeemedView.class, "Reusable straw set").performClick();
        AppHost.settle(2);
        String barcode = AppHost.dialogText();
        // The barcode dialog of this redeemed item includes its id, 7001.
        assertTrue(barcode, barcode.contains("7001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        AppHost.settle(0.5);

        root.findViewById(R.id.categories).findViewById(2).performClick(); // the "Free" tab
        AppHost.settle(1);
        assertEquals("Coffee mug|> Free|\n", rows(BonusPointRedeemableView.class));
        assertEquals("", rows(ClickableBonusPointRedeemedView.class));
        assertEquals("Lunch box|2|Valviza Mong Kok|Collected|\n", rows(BonusPointRedeemedView.class));
    }

    @Test
    public void redeemingForPointsOnlyTakesThePointsAndListsTheItem() {
        View pick = openReward("Valviza tote bag");
        assertTrue(AppHost.text(pick).contains("Valviza tote bag\nYour bonus points\n1420\n"));
        ViewGroup options = pick.findViewById(R.id.bonus_point_group);
        // The second option's checkbox chooses the points-only price.
        options.getChildAt(1).findViewById(R.id.checkbox).performClick(); // 800 BP + $0.0
        pickStore(pick, 0);
        pick.findViewById(R.id.action).performClick();
        AppHost.settle(1);
        String confirmPage = AppHost.text(CouponScreens.page(process, RedemptionProcessPaymentFragment.class));
        assertTrue(confirmPage, confirmPage.contains("800 BP + $0.0\nPick-up store\nValviza Central\nQuantity\n1\nRedeem\n"));

        confirm();
        assertTrue(AppHost.dialogText().contains(process.getString(R.string.member_bp_redemption_dialog_message)));
        CouponScreens.answer(DialogAction.POSITIVE);
        assertTrue(process.isFinishing());
        AppHost.returnResult(details, process);
        assertTrue(details.isFinishing());

        assertEquals(200 + 800, pointsUsed());
        // Index 2 is the item just redeemed, listed after the two seeded ones.
        JsonNode item = CouponScreens.data().path("redeemedItems").get(2);
        assertEquals("Valviza tote bag", item.path("name").asText());
        assertEquals(7003, item.path("id").asInt()); // after the seeded 7001 and 7002, whose barcodes carry their ids
        assertEquals("Valviza Central", item.path("pickupStore").asText());
        assertEquals(4, CouponScreens.data().path("rewards").get(0).path("stock").path("S101").asInt());
    }

    @Test
    public void aCashPartIsRedeemedOnlyOnceBillingHasIt() {
        View pick = openReward("Valviza tote bag");
        pickStore(pick, 0); // the first option stays chosen: 300 BP + $25.0
        pick.findViewById(R.id.action).performClick();
        AppHost.settle(1);
        confirm();
        // Because the chosen option has a cash part, confirming opens the hosted card page for the
        // redemption order instead of redeeming at once; its url ends with that order's id.
        Intent card = shadowOf(process).getNextStartedActivity();
        assertEquals(PaymentHostedSessionActivity_.class.getName(), card.getComponent().getClassName());
        JsonNode order = CouponScreens.data().path("redemptionOrders").get(0);
        assertTrue(card.getStringExtra("url").endsWith("/pay/redeem/" + order.path("orderId").asText()));

        // A cancelled card page leaves the redeem screen open and the points used still at 200.
        shadowOf(process).receiveResult(card, Activity.RESULT_CANCELED, null); // the card page left unpaid
        AppHost.settle(2);
        assertFalse(process.isFinishing());
        assertEquals(200, pointsUsed());

        // Only after the server marks the order paid does an OK result complete the redemption,
        // adding the option's 300 points for 500 in all.
        AppHost.post("/stub/coupon/redemption/" + order.path("orderId").asText() + "/paid", "{}");
        shadowOf(process).receiveResult(card, Activity.RESULT_OK, null);
        AppHost.settle(2);
        assertTrue(AppHost.dialogText().contains(process.getString(R.string.member_bp_redemption_dialog_message)));
        assertEquals(200 + 300, pointsUsed());
    }

    @Test
    public void theRedeemScreenWantsAStoreAndNoMoreThanItsStock() {
        View pick = openReward("Coffee mug");
        // Redeeming before any store is chosen shows the location error.
        pick.findViewById(R.id.action).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.dialogText().contains(process.getString(R.string.member_bp_redemption_process_pick_err_location)));
        CouponScreens.answer(DialogAction.POSITIVE);

        pickStore(pick, 0); // Valviza Central has 2
        // The first add raises the quantity to 2; the second would go past the store's stock, so a
        // dialog names the limit and the quantity stays 2.
        pick.findViewById(R.id.add_quantity).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.text(pick).contains("\n2\n"));
        pick.findViewById(R.id.add_quantity).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("Only 2 left at Valviza Central."));
        assertTrue(AppHost.text(pick).contains("\n2\n"));
    }

    @Test
    public void aSoldOutStoreCannotBePicked() {
        View pick = openReward("Valviza tote bag"); // none left at Valviza Mong Kok
        // Choosing the sold-out store leaves no store shown, so redeeming again gives the location
        // error.
        pickStore(pick, 1);
        assertFalse(AppHost.text(pick).contains("Valviza Mong Kok"));
        pick.findViewById(R.id.action).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.dialogText().contains(process.getString(R.string.member_bp_redemption_process_pick_err_location)));
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        View pick = openReward("Kitchen knife set");
        pickStore(pick, 0);
        pick.findViewById(R.id.action).performClick();
        AppHost.settle(1);
        confirm();
        // The pick page showed a balance of 1420, less than 5,000 BP; the server refuses with
        // error 400-024, no points are taken and no redemption order is created.
        assertTrue(AppHost.dialogText().contains(process.getString(R.string.error_400_024)));
        assertEquals(200, pointsUsed());
        assertEquals(0, CouponScreens.data().path("redemptionOrders").size());
    }
}
