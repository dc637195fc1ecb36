/*
 * Robolectric tests of the join form's three pages. A rule from AppHost boots the device at noon,
 * when the time-of-day gate on joining is open. One test walks the happy path through JoinFlow and
 * then checks the draft the server stored and the requests it logged. Another breaks one rule
 * after another on the details page, dismissing each error dialog before the next attempt. The
 * rest cover the login screen's join button and the hours and service state in which joining is
 * refused.
 */
package com.valviza.app.register;

import static com.valviza.app.register.JoinFlow.assertDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.member.ui.activity.RegisterActivity_;
import com.valviza.app.module.member.ui.activity.RegisterChooseToPayActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Join as a member — the drawer's join item and the three pages of the form, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    @Test
    public void theThreePagesCollectTheDetailsAndSaveThemAsADraftBeforePayment() throws Exception {
        Activity join = JoinFlow.openJoin();
        assertTrue(join instanceof RegisterActivity_);
        assertEquals(0, JoinFlow.currentPage(join));
        View details = JoinFlow.toDetailsPage(join);
        assertEquals(1, JoinFlow.currentPage(join));

        JoinFlow.fillDetails(join, details, "Lee Siu Ming", "199005", "62345678", "siuming@valviza.hk");
        // The typed "199005" shows as "1990/05" because the field inserts the slash as the keys
        // arrive.
        assertEquals("1990/05", JoinFlow.field(details, join.getString(R.string.member_register_hint_dob_year_month))
                .getText().toString());
        JoinFlow.chooseCard(join, details, true);
        assertEquals(join.getString(R.string.member_register_memberCardSize_physical),
                ((TextView) details.findViewById(R.id.card_type)).getText().toString());
        // The second store row becomes pickup store S102 in the draft, while the first row of the
        // frequent-visit list becomes S101.
        JoinFlow.chooseStore(details.findViewById(R.id.store_selection), 1);
        ((android.widget.EditText) details.findViewById(R.id.register_promotion)).setText("welcome");
        JoinFlow.chooseStore(details.findViewById(R.id.frevisit_store_selection), 0);
        JoinFlow.next(details);
        assertEquals(2, JoinFlow.currentPage(join));

        JoinFlow.acceptTermsAndGoOn(JoinFlow.page(join, "RegisterSecondFragment"));
        assertDialogShows(join.getString(R.string.register_confirm_name) + "\nLee Siu Ming\n"
                + join.getString(R.string.register_confirm_gender) + "\n" + join.getString(R.string.member_register_hint_gender_m)
                + "\n" + join.getString(R.string.register_confirm_birth) + "\n1990/05\n"
                + join.getString(R.string.register_confirm_phone) + "\n62345678");
        Activity pay = JoinFlow.confirm(join);
        assertTrue(pay instanceof RegisterChooseToPayActivity_);

        JsonNode draft = JoinFlow.data().path("register").path("drafts").path("5001");
        assertEquals("Lee Siu Ming", draft.path("name").asText());
        assertEquals("199005", draft.path("dob").asText());
        assertEquals("62345678", draft.path("phone").asText());
        assertEquals("normal", draft.path("cardType").asText());
        assertEquals("S102", draft.path("pickupCardStore").asText());
        // Entered in lower case, the promotion code is stored upper-cased.
        assertEquals("WELCOME", draft.path("promotion").asText());
        assertEquals("S101", draft.path("frequentVisit").asText());
        // Phone verification is used when neither verify toggle has been tapped.
        assertEquals("sms", draft.path("verifyType").asText());
        // the terms were accepted, the SMS offers left unticked
        assertEquals("false", draft.path("marketingSMS").asText());
        String log = AppHost.get("/stub/requests");
        assertTrue(log.contains("/api/registerCheckDuplicate") && log.contains("/api/promotion/check"));
    }

    @Test
    public void eachRuleOfTheDetailsPageStopsItWithItsOwnMessage() throws Exception {
        Activity join = JoinFlow.openJoin();
        View details = JoinFlow.toDetailsPage(join);
        // Next on an untouched page stops at the name rule first, so the dialog shows the name
        // hint.
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_hint_name));

        // The birth year is computed from the current year, so the applicant is always 14 whenever
        // the test runs. The email is left empty here on purpose for the email rule below.
        JoinFlow.fillDetails(join, details, "Lee Siu Ming", (java.time.Year.now().getValue() - 14) + "01", "62345678", "");
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_age_content));
        ShadowDialog.getLatestDialog().dismiss();

        // Month 13 is refused with the generic error that names the date field.
        JoinFlow.type(JoinFlow.field(details, join.getString(R.string.member_register_hint_dob_year_month)), "199013");
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_content,
                join.getString(R.string.member_register_hint_dob_year_month)));
        ShadowDialog.getLatestDialog().dismiss();

        JoinFlow.type(JoinFlow.field(details, join.getString(R.string.member_register_hint_dob_year_month)), "199005");
        // Tapping verify_email switches verification to email, so the empty email now fails its
        // rule. The later tap on verify_phone switches it back.
        details.findViewById(R.id.verify_email).performClick();
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_content,
                join.getString(R.string.member_register_hint_email)));
        ShadowDialog.getLatestDialog().dismiss();
        details.findViewById(R.id.verify_phone).performClick();

        // A physical card with no pickup store selected stops at the pickup rule.
        JoinFlow.chooseCard(join, details, true);
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_pickup_content));
        ShadowDialog.getLatestDialog().dismiss();

        JoinFlow.chooseStore(details.findViewById(R.id.store_selection), 0);
        ((android.widget.EditText) details.findViewById(R.id.register_promotion)).setText("NOSUCHCODE");
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_promotion));
        ShadowDialog.getLatestDialog().dismiss();

        ((android.widget.EditText) details.findViewById(R.id.register_promotion)).setText("");
        // This phone fails the server's duplicate check, so the check error shows and the pager
        // stays on the details page.
        JoinFlow.field(details, join.getString(R.string.member_register_hint_phone)).setText("91234567");
        JoinFlow.next(details);
        assertDialogShows(join.getString(R.string.member_register_error_check));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, JoinFlow.currentPage(join));

        JoinFlow.field(details, join.getString(R.string.member_register_hint_phone)).setText("62345678");
        JoinFlow.next(details);
        assertEquals(2, JoinFlow.currentPage(join));
        // Next on the terms page without ticking the terms shows the terms message, and no save
        // request is ever sent.
        JoinFlow.next(JoinFlow.page(join, "RegisterSecondFragment"));
        assertDialogShows(join.getString(R.string.member_register_tc_toast));
        assertFalse(AppHost.get("/stub/requests").contains("/api/registerSave"));
    }

    @Test
    public void theLoginScreensJoinButtonOpensTheFormToo() {
        Activity root = AppHost.follow(AppHost.launch());
        // This button on the root screen opens login, whose apply button then opens the join form.
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(0.5);
        Activity login = AppHost.follow(root);
        login.findViewById(R.id.apply).performClick();
        Activity join = AppHost.follow(login);
        assertTrue(join instanceof RegisterActivity_);
        // The join screen must be started for a result with this request code.
        assertEquals(10082, shadowOf(login).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void joiningIsClosedFromOneToFiveAtNightAndWhenTheServiceIsOut() {
        // At hour 3 the drawer item starts nothing and shows the error toast instead.
        AppHost.deviceHour(3);
        Activity root = JoinFlow.tapJoinInDrawer();
        assertNull(shadowOf(root).getNextStartedActivity());
        assertEquals(root.getString(R.string.error_500_002), ShadowToast.getTextOfLatestToast());

        AppHost.deviceHour(12);
        // Back at noon, the out-of-service flag from the server closes joining in the same way.
        // The toast is reset so that the earlier toast cannot satisfy the second check.
        AppHost.post("/stub/data", "{\"outOfService\":{\"code\":\"TRUE\"}}");
        ShadowToast.reset();
        root = JoinFlow.tapJoinInDrawer();
        assertNull(shadowOf(root).getNextStartedActivity());
        assertEquals(root.getString(R.string.error_500_002), ShadowToast.getTextOfLatestToast());
    }
}
