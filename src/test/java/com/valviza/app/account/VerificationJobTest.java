/*
 * Drives the member verification screen end to end under Robolectric. Each test logs a member in
 * through Account, hands the login result back to the main screen with AppHost.returnResult, and
 * follows the verification activity that this result starts. The code sent to a destination is
 * read back from the backend with Account.codeSentTo and typed in with Account.enterCode. The
 * tests then check the activity result, the Account session and the member record the backend
 * keeps. The resend test ends the countdown by rewriting lastResendTime in AppPreferences instead
 * of waiting.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An unverified member verifies by SMS or e-mail with the code the stand-in issued; resend and its countdown. */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobTest {

    /**
     * AppHost.boot runs before every test, so each test starts from what boot sets up rather than
     * from what an earlier test left behind.
     */
    @Before
    public void boot() {
        AppHost.boot();
    }

    /** Logs the member in from the member button; returns {main screen, the verification screen the result opened}. */
    static Activity[] loginToVerification(String memberId) {
        // screens[0] is the main screen and screens[1] the login screen. The login must complete
        // before returnResult passes the login activity's result to the main screen.
        Activity[] screens = Account.openLogin();
        Account.logIn(screens[1], memberId, "Valviza123");
        AppHost.returnResult(screens[0], screens[1]);
        // Following the main screen picks up the activity its result handling started. For an
        // unverified member this is the verification screen, which the tests check by field
        // contents and class name.
        return new Activity[] {screens[0], AppHost.follow(screens[0])};
    }

    @Test
    public void theSmsCodeVerifiesTheMemberAndTheMemberZoneOpens() {
        Activity[] screens = loginToVerification("8800000002");
        Activity verify = screens[1];
        // The resend field is prefilled with the member's phone, the destination the first code
        // went to.
        assertEquals("92345678", ((EditText) verify.findViewById(R.id.resendValue)).getText().toString());

        // A correct code must finish the screen with RESULT_OK and also mark both the session and
        // the backend's member record as verified.
        Account.enterCode(verify, Account.codeSentTo("92345678"));
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(Account.session().isVerified());
        assertTrue(AppHost.member("8800000002").path("verified").asBoolean());

        // Navigation reaches the member zone only after the verification result is delivered to
        // the main screen.
        AppHost.returnResult(screens[0], verify);
        assertEquals(R.id.nav_member, Navigation.findNavController(screens[0], R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void theEmailCodeVerifiesTheMember() {
        Activity verify = loginToVerification("8800000003")[1];
        // This member gets the e-mail variant of the screen, recognised by its class name suffix.
        assertTrue(verify.getClass().getName().endsWith("EmailVerificationActivity_"));
        assertEquals("meiling@valviza.example", ((EditText) verify.findViewById(R.id.resendValue)).getText().toString());
        Account.enterCode(verify, Account.codeSentTo("meiling@valviza.example"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(Account.session().isVerified());
    }

    /** Short codes are refused on the device; a wrong code shows 400-007; the third wrong one kills it (400-008, result 1). */
    @Test
    public void wrongCodesGiveTheirMessagesAndTheThirdClosesTheScreen() {
        Activity verify = loginToVerification("8800000002")[1];
        String right = Account.codeSentTo("92345678");
        // Picks a six-digit code that is never equal to the right one, so none of the wrong
        // attempts can verify by chance.
        String wrong = right.equals("000000") ? "111111" : "000000";

        // Three digits are refused before any request is made, with a toast instead of a dialog.
        Account.enterCode(verify, "123");
        assertEquals(verify.getString(R.string.member_binding_incomplete_code), ShadowToast.getTextOfLatestToast());
        Account.enterCode(verify, wrong);
        assertTrue(AppHost.dialogText().contains(verify.getString(R.string.error_400_007)));
        assertFalse(verify.isFinishing());

        // The earlier wrong code was the first attempt, so these two make three and bring up the
        // lockout dialog.
        Account.enterCode(verify, wrong);
        Account.enterCode(verify, wrong);
        assertTrue(AppHost.dialogText().contains(verify.getString(R.string.error_400_008)));
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The screen closes only when the dialog's positive button is pressed. Result code 1
        // differs from RESULT_OK (-1), and the session stays unverified.
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(verify.isFinishing());
        assertEquals(1, shadowOf(verify).getResultCode());
        assertFalse(Account.session().isVerified());
    }

    /** Resend does nothing while the 60 s count runs; after it, a new code goes to the number shown, which may be edited (a number the stand-in refuses shows 400-001). */
    @Test
    public void resendWaitsForTheCountdownThenSendsANewCodeToTheEditedNumber() {
        Activity verify = loginToVerification("8800000002")[1];
        TextView resend = verify.findViewById(R.id.resend);
        // Straight after opening, the button shows the running count, and the check looks only for
        // the 6 of the starting value.
        assertTrue(resend.getText().toString(), resend.getText().toString().contains("6"));
        resend.performClick();
        AppHost.settle(1);
        // Still exactly one code for the phone, because the click during the countdown sent
        // nothing.
        assertEquals(1, Account.codesSentTo("92345678"));

        // Backdating the last resend by 61 s, one second more than the 60 s count, ends the
        // countdown at once. The settle then lets the screen see the change.
        new AppPreferences(verify).edit().lastResendTime().put(System.currentTimeMillis() - 61_000L).apply();
        AppHost.settle(2);
        // The edit button makes the number editable before it is replaced.
        verify.findViewById(R.id.edit).performClick();
        ((EditText) verify.findViewById(R.id.resendValue)).setText("123");
        resend.performClick();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(verify.getString(R.string.error_400_001)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The countdown is backdated again before the next resend, so that click is not ignored
        // while counting.
        new AppPreferences(verify).edit().lastResendTime().put(System.currentTimeMillis() - 61_000L).apply();
        AppHost.settle(2);
        ((EditText) verify.findViewById(R.id.resendValue)).setText("98765432");
        resend.performClick();
        AppHost.settle(2);
        assertEquals(verify.getString(R.string.member_binding_verification_resend), ShadowToast.getTextOfLatestToast());
        String code = Account.codeSentTo("98765432");
        assertNotEquals(null, code);

        Account.enterCode(verify, code);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Verifying with a code sent to the edited number also stores that number as the member's
        // phone on the backend.
        assertEquals("98765432", AppHost.member("8800000002").path("phone").asText());
    }
}
