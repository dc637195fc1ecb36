/*
 * Opens the member zone for one patched member record per test and checks what it shows: the card
 * pager, the renew reminder, the out-of-service dialog, the greeting and the staff variant. Each
 * test patches the record through MemberSteps.member before MemberSteps.memberZone logs in,
 * because the screen reads the record when it opens. Expected values are worked out from the
 * record that AppHost.member returns, so they follow changes to the data. Navigation and started
 * intents are read back through the nav controller and Robolectric's activity shadow.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The member zone — card details, the barcode page, the renew reminder, the out-of-service barcode. */
@RunWith(RobolectricTestRunner.class)
public class MemberZoneTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    @Test
    public void theCardShowsNameDatesAndBalanceAndItsSecondPageTheBarcodeAtFullBrightness() throws Exception {
        MemberSteps.member("{\"membershipUntilDate\":\"20310630\",\"membershipExpireDate\":\"20301231\"}");
        Activity root = MemberSteps.memberZone();
        JsonNode m = AppHost.member(AppHost.MEMBER_ID);
        String text = AppHost.text(root);
        // The title is the first entry of the contact-form title array; the greeting is expected
        // to be built from that entry plus the English name.
        String mr = root.getResources().getStringArray(R.array.contact_form_title_options)[0];
        assertTrue(text, text.contains(root.getString(R.string.member_greeting, mr + " " + m.path("memberNameEnglish").asText())));
        // The points shown are last month's points less the points used. With 1500 and 200 that is
        // 1300.
        int balance = m.path("bonusPointLastMonth").asInt() - m.path("bonusPointUsed").asInt();
        assertEquals(String.valueOf(balance), ((TextView) root.findViewById(R.id.bonus_point)).getText().toString());
        // the app's fields are swapped: JSON membershipUntilDate is the expiry it shows and checks
        assertEquals("2031/06/30", ((TextView) root.findViewById(R.id.expiration)).getText().toString());
        assertEquals("2030/12/31", ((TextView) root.findViewById(R.id.current_year_until)).getText().toString());

        ViewPager2 pager = root.findViewById(R.id.member_card);
        // Page 1 of the pager is the barcode page. Smooth scrolling is off so the switch happens
        // at once.
        pager.setCurrentItem(1, false);
        AppHost.settle(2);
        // Opening the barcode page sets the window brightness to exactly 1f, and the zero
        // tolerance requires the exact value.
        assertEquals(1f, root.getWindow().getAttributes().screenBrightness, 0f);
        ImageView barcode = root.findViewById(R.id.barcode);
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        assertEquals(AppHost.MEMBER_ID, ((TextView) root.findViewById(R.id.member_card_number)).getText().toString());

        Banner banner = root.findViewById(R.id.banner_bottom);
        // The bottom banner holds one item for each entry the sub-banner endpoint returns in
        // English.
        assertEquals(new ObjectMapper().readTree(AppHost.get("/api/sub-banner?lang=en")).size(), banner.getRealCount());
        root.findViewById(R.id.aeoncity).performClick();
        AppHost.settle(0.5);
        assertEquals("https://www.mall.example", shadowOf(root).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMembershipPastItsExpiryBlinksTheReminderWhichOffersRenewal() {
        MemberSteps.member("{\"membershipUntilDate\":\"" + MemberSteps.day(-3) + "\"}");
        Activity root = MemberSteps.memberZone();
        // A running animation on the renew view is how the reminder blinks.
        assertNotNull(root.findViewById(R.id.renew).getAnimation());
        root.findViewById(R.id.renew).performClick();
        AppHost.settle(0.5);
        // The expiry three days past and the 3 in the expected message are the same number, so the
        // dialog reports how many days have gone.
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(root.getString(R.string.member_renewal_canRenew_message, 3)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.settle(0.5);
        Intent renewal = shadowOf(root).getNextStartedActivity();
        assertEquals(MemberRenewalActivity_.class.getName(), renewal.getComponent().getClassName());
        // renewFromProfile tells the renewal screen it was opened from the member zone.
        assertTrue(renewal.getBooleanExtra("renewFromProfile", false));
    }

    @Test
    public void beforeTheExpiryTheReminderOnlySaysRenewalIsNotOpenYet() {
        // Ten days ahead still shows the reminder, while 31 days ahead in the next test does not,
        // so the reminder window ends somewhere between them.
        MemberSteps.member("{\"membershipUntilDate\":\"" + MemberSteps.day(10) + "\"}");
        Activity root = MemberSteps.memberZone();
        assertNotNull(root.findViewById(R.id.renew).getAnimation());
        root.findViewById(R.id.renew).performClick();
        AppHost.settle(0.5);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(root.getString(R.string.member_card_renew_message)));
        // This dialog only informs the member and starts no activity.
        assertNull(shadowOf(root).getNextStartedActivity());
    }

    @Test
    public void aMembershipFarFromExpiryHasNoReminder() {
        MemberSteps.member("{\"membershipUntilDate\":\"" + MemberSteps.day(31) + "\"}");
        Activity root = MemberSteps.memberZone();
        assertNull(root.findViewById(R.id.renew).getAnimation());
    }

    @Test
    public void outOfServiceShowsOnlyTheBarcodeDialogAndOkGoesHome() {
        MemberSteps.member("{\"outOfService\":true}");
        Activity root = MemberSteps.memberZone();
        // For an out-of-service card the barcode dialog opens on its own, with no tap needed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(AppHost.MEMBER_ID, ((TextView) dialog.findViewById(R.id.member_card_number)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.barcode)).getDrawable() instanceof BitmapDrawable);
        // The dialog raises the window brightness just as the barcode page does.
        assertEquals(1f, root.getWindow().getAttributes().screenBrightness, 0f);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.settle(1);
        // OK leaves the member zone and returns the nav host to the home destination.
        assertEquals(R.id.nav_home, Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void inChineseTheGreetingPutsTheChineseNameBeforeTheTitle() {
        // The app's own language preference has to be zh as well as the resource qualifier. commit
        // writes it at once, before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "zh").commit();
        Activity root = MemberSteps.memberZone();
        // In Chinese the name comes first and the title follows it with no space.
        assertEquals("陳大文先生，您好", ((TextView) root.findViewById(R.id.greeting)).getText().toString());
    }

    @Test
    public void aStaffCardShowsTheStaffCaptionAndNoPointsOrBarcode() {
        MemberSteps.member("{\"staffNo\":\"S0001\"}");
        Activity root = MemberSteps.memberZone();
        assertTrue(AppHost.text(root).contains(root.getString(R.string.aeon_staff)));
        // Staff cards get an empty points field rather than zero.
        assertEquals("", ((TextView) root.findViewById(R.id.bonus_point)).getText().toString());
        ((ViewPager2) root.findViewById(R.id.member_card)).setCurrentItem(1, false);
        AppHost.settle(2);
        assertEquals(AppHost.MEMBER_ID, ((TextView) root.findViewById(R.id.member_card_number)).getText().toString());
        // The card number is still shown, but no barcode image is drawn for a staff card.
        assertNull(((ImageView) root.findViewById(R.id.barcode)).getDrawable());
    }
}
