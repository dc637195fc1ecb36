/*
 * Drives the two coupon screens through their form checks and their server calls. inputCoupon and
 * handleCoupon log in and then start each activity straight from an intent with the extras it
 * needs. chooseCard opens the card-type picker and clicks an option inside the picker's
 * DialogFragment. confirm taps confirm, settles, captures the dialog text, then dismisses the
 * latest MaterialDialog so the next check starts clean. Results are read back from the server's
 * member record and its /stub/requests log. A mid-test post to /stub/data changes which codes the
 * server accepts.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.module.member.ui.activity.HandleCouponCodeActivity_;
import com.valviza.app.module.member.ui.activity.InputCouponActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A card-upgrade coupon code for a new card, or moved over from the member's other card. The member zone's
 * coupon dialog that opens these screens is never shown (nothing sets its flag), so they start by their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class CardUpgradeTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    /** InputCouponActivity_ with the extras MemberFragment.showCouponDialog gives it. */
    private static Activity inputCoupon(String code) {
        // Login has to come first, because the token read on the next line comes from the session
        // that the login fills.
        AppHost.startLoggedIn();
        String auth = UserSessionHolder.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // The code typed into the form is checked against this couponCode extra. The tests below
        // show that a mismatch is refused before any request and that a difference in letter case
        // is accepted.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), InputCouponActivity_.class)
                .putExtra("couponCode", code).putExtra("authentication", auth).putExtra("newCardNumber", ""));
    }

    private static void chooseCard(Activity screen, int wrapper) {
        screen.findViewById(R.id.card_type).performClick();
        // Half a second lets the picker dialog attach before the fragments are searched for it.
        AppHost.settle(0.5);
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Every DialogFragment present gets the click, so the wrapper id has to exist in the
            // picker's view.
            if (f instanceof DialogFragment) f.requireView().findViewById(wrapper).performClick();
        }
        AppHost.settle(0.5);
    }

    private static String confirm(Activity screen) {
        screen.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(2);
        String shown = AppHost.dialogText();
        // getLatestDialog is null when no dialog has been shown, hence the guard. The text is
        // captured before the dismiss so it is not lost.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (d != null) d.dismiss();
        return shown;
    }

    @Test
    public void aValidCodeForAnElectronicCardUpgradesTheMembersCard() throws Exception {
        Activity screen = inputCoupon("GOLD2024");
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("gold2024");
        // The lowercase code typed above still matches the GOLD2024 extra.
        chooseCard(screen, R.id.elec_card_wrapper);
        ((CheckBox) screen.findViewById(R.id.agree_membership)).setChecked(true);
        screen.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(screen.getString(R.string.member_input_coupon_sucess)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button of the success dialog finishes the screen.
        assertTrue(screen.isFinishing());
        // The card type name is written into the member record by the server's upgrade, so it
        // proves the request was sent and applied.
        assertEquals("Gold", AppHost.member(AppHost.MEMBER_ID).path("memberCardTypeName").asText());
    }

    @Test
    public void theFormChecksTheCodeTheTermsAndThePickupStoreBeforeSendingAndShowsAUsedCodesRefusal() {
        Activity screen = inputCoupon("GOLD2024");
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("GOLD2023");
        // The checks run in order: the code match, then the terms box, then a pickup store for the
        // normal card. Each later refusal only shows once the earlier check passes.
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_input_coupon_code_error)));
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("GOLD2024");
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_input_coupon_code_agree)));
        ((CheckBox) screen.findViewById(R.id.agree_membership)).setChecked(true);
        chooseCard(screen, R.id.normal_card_wrapper);
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_input_store_empty)));
        // None of the three refusals reached the server, since no replaceGoldenCard request is
        // logged.
        assertFalse(AppHost.get("/stub/requests").contains("replaceGoldenCard"));

        // This marks the code as already used by another card number. The electronic card skips
        // the store check, so this time the request is sent and the server's refusal is shown.
        AppHost.post("/stub/data", "{\"cardUpgradeCodes\":[{\"code\":\"GOLD2024\",\"cardTypeName\":\"Gold\",\"usedBy\":\"8800000077\"}]}");
        chooseCard(screen, R.id.elec_card_wrapper);
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_input_coupon_failed)));
        // After the server's refusal the screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    /** HandleCouponCodeActivity_ with the extras MemberFragment.showCouponDialog gives it for a member with one other card. */
    private static Activity handleCoupon() {
        AppHost.startLoggedIn();
        // The otherCardNumber extra is what the screen shows and what the merge takes points from.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HandleCouponCodeActivity_.class)
                .putExtra("couponCode", "GOLD2024").putExtra("memberChName", "陳大文").putExtra("memberEngName", "Chan Tai Man")
                .putExtra("otherCardNumber", "8800000099").putExtra("goldenCard", AppHost.MEMBER_ID));
    }

    @Test
    public void movingTheCouponFromTheOtherCardMergesThatCardsPoints() throws Exception {
        Activity screen = handleCoupon();
        assertTrue(AppHost.text(screen).contains("8800000099"));
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("gold2024");
        // rb_share is the option that moves the coupon over from the other card and merges its
        // points.
        screen.findViewById(R.id.rb_share).performClick();
        ((CheckBox) screen.findViewById(R.id.agree_membership)).setChecked(true);
        screen.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(screen.getString(R.string.member_coupon_code_combine_complete_info)));
        // 1500 is the member's own last-month balance and 300 comes from the other card; the merge
        // leaves their sum of 1800.
        assertEquals(1500 + 300, AppHost.member(AppHost.MEMBER_ID).path("bonusPointLastMonth").asInt());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).dismiss();
        // Confirming again after the merge gets the handle-failed refusal.
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_coupon_handle_failed)));
    }

    @Test
    public void sharingTheCouponInsteadSendsTheCodeWithTheMembersName() {
        Activity screen = handleCoupon();
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("GOLD2O24");
        // The code typed here has a letter O where the extra has a zero, so it fails the match.
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_input_coupon_not_correct)));
        ((EditText) screen.findViewById(R.id.et_coupon_code)).setText("GOLD2024");
        // With the code correct but no handling option picked yet, the screen asks the member to
        // choose one.
        assertTrue(confirm(screen).contains(screen.getString(R.string.member_coupon_handle_way)));
        // rb_transfer shares the code with someone else instead of merging, and its confirm dialog
        // leads to a share chooser.
        screen.findViewById(R.id.rb_transfer).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(0.5);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share text is on the intent that the chooser wraps under EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Chan Tai Man has shared a coupon with you. Coupon code: GOLD2024", text);
    }
}
