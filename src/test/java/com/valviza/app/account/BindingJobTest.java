/*
 * Drives the card-binding screen opened from the login screen against the stub server: typing a
 * card number, filling the form, submitting, and then checking result codes, dialogs, toasts and
 * what the stub recorded. The bootAtNoon rule boots each test, moves the device clock to about
 * noon and puts it back afterwards. A successful bind passes results back up the chain from
 * binding to login to the main screen, which ends in phone verification with a code the stub
 * issued.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.ui.view.register.EditField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind an existing member card (typed number; staff cards checked by name) from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobTest {
    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    /** {main screen, login screen, binding screen}. */
    static Activity[] openBinding() {
        Activity[] screens = Account.openLogin();
        screens[1].findViewById(R.id.bind).performClick();
        // All three screens are returned so that results can be handed back up the chain.
        return new Activity[] {screens[0], screens[1], AppHost.follow(screens[1])};
    }

    /** Types the card number and leaves the field, as the user does (a 7- or 16-digit number asks for the staff record). */
    static void typeCard(Activity bind, String memberId) {
        EditField card = bind.findViewById(R.id.member_id);
        card.setValue(memberId);
        // Robolectric moves no focus by itself, so the focus-lost callback is invoked directly;
        // that callback is what makes the screen look the card up.
        card.getView().getOnFocusChangeListener().onFocusChange(card.getView(), false);
        AppHost.settle(2);
    }

    /** The form's field with this label, or null. */
    static EditField field(Activity bind, int label) {
        ViewGroup form = bind.findViewById(R.id.form);
        // Only direct children of the form are searched, matched by label text, so a field that is
        // absent, such as a birth field on a staff card, gives null.
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof EditField && bind.getString(label).equals(((EditField) v).getLabel())) return (EditField) v;
        }
        return null;
    }

    static void fill(Activity bind, String name, String year, String month, String phone) {
        field(bind, R.string.member_register_hint_name).setValue(name);
        // A null year skips both birth fields, which a staff-card form does not have.
        if (year != null) {
            field(bind, R.string.member_register_hint_dob_year).setValue(year);
            field(bind, R.string.member_register_hint_dob_month).setValue(month);
        }
        field(bind, R.string.member_register_hint_phone).setValue(phone);
        // Both password fields get the same value, and this is the password the later API login
        // uses.
        field(bind, R.string.member_register_hint_password).setValue("Abcdefg1");
        field(bind, R.string.member_register_hint_passwordConfirm).setValue("Abcdefg1");
        ((RadioGroup) bind.findViewById(R.id.options)).check(R.id.verify_phone);
        ((AppCompatCheckBox) bind.findViewById(R.id.agree_mobile)).setChecked(true);
    }

    static void submit(Activity bind) {
        bind.findViewById(R.id.next).performClick();
        AppHost.settle(2);
    }

    @Test
    public void aCardHolderBindsVerifiesBySmsAndCanLogIn() {
        Activity[] screens = openBinding();
        Activity bind = screens[2];
        typeCard(bind, "8800000005");
        fill(bind, "lee siu ming", "1985", "03", "95678012");
        submit(bind);
        // RESULT_OK from the binding screen; the login screen then ends with code 4, and the main
        // screen, given that, starts phone verification.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        AppHost.returnResult(screens[1], bind);
        assertEquals(4, shadowOf(screens[1]).getResultCode());
        AppHost.returnResult(screens[0], screens[1]);
        Activity verify = AppHost.follow(screens[0]);
        assertTrue(verify.getClass().getName().endsWith("PhoneVerificationActivity_"));
        // The code the stub sent to the form's phone number is typed in.
        Account.enterCode(verify, Account.codeSentTo("95678012"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(AppHost.member("8800000005").path("verified").asBoolean());

        // The stub's login route is called directly with the new password; isVerify true shows
        // that verification reached the member record.
        assertTrue(AppHost.post("/api/login", "{\"username\":\"8800000005\",\"password\":\"Abcdefg1\"}").contains("\"isVerify\":true"));
    }

    /** A staff card (7 digits) drops the birth fields; the name must be the staff record's, which /api/staff sends RSA-encrypted. */
    @Test
    public void aStaffCardAsksOnlyTheNameOnRecord() {
        Activity bind = openBinding()[2];
        typeCard(bind, "7000001");
        // A 7-digit card drops the birth fields, so the lookup finds none.
        assertNull(field(bind, R.string.member_register_hint_dob_year));
        fill(bind, "Wong Ka Man", null, null, "96780123");
        submit(bind);
        // With the first name, the screen shows the staff-name toast and sends no bind request to
        // the stub.
        assertEquals(bind.getString(R.string.member_binding_staff_name), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.get("/stub/requests").contains("/api/bind"));

        // A second name is tried; the bind then succeeds and a code goes to the phone.
        field(bind, R.string.member_register_hint_name).setValue("WONG KA YAN");
        submit(bind);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(Account.codeSentTo("96780123") != null);
    }

    /** A form error lists the fields; a wrong birth month is 400-019; a bound card 400-018 closes; an unknown card (400-020) offers joining. */
    @Test
    public void theStandInsRefusalsGiveTheScreensMessages() {
        Activity[] screens = openBinding();
        Activity bind = screens[2];
        typeCard(bind, "8800000005");
        // A one-digit month "3" is refused, and the error dialog names the month field.
        fill(bind, "Lee Siu Ming", "1985", "3", "95678012");
        submit(bind);
        assertTrue(AppHost.dialogText().contains(bind.getString(R.string.member_register_hint_dob_month)));
        ShadowDialog.getLatestDialog().dismiss();

        // A well-formed month that differs from the one the first test binds with ("03") gives
        // stub error 400-019.
        field(bind, R.string.member_register_hint_dob_month).setValue("04");
        submit(bind);
        assertTrue(AppHost.dialogText().contains(bind.getString(R.string.error_400_019)));
        ShadowDialog.getLatestDialog().dismiss();

        // MEMBER_ID is already bound, so 400-018 appears; its positive button closes the binding
        // screen.
        typeCard(bind, AppHost.MEMBER_ID);
        fill(bind, "Chan Tai Man", "1980", "01", "91234567");
        submit(bind);
        assertTrue(AppHost.dialogText().contains(bind.getString(R.string.error_400_018)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(bind.isFinishing());

        bind = openBinding()[2];
        // A card number the stub does not know gives 400-020; its negative button ends the screen
        // with result code 11111.
        typeCard(bind, "8899999999");
        fill(bind, "Nobody", "1980", "01", "91234567");
        submit(bind);
        assertTrue(AppHost.dialogText().contains(bind.getString(R.string.error_400_020)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(11111, shadowOf(bind).getResultCode());
    }
}
