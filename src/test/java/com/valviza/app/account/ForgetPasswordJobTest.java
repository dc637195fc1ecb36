/*
 * Drives the forgotten-password flow from the login screen on a device booted at noon. Each test
 * opens login, taps the forgot link, follows the screen it starts and submits an address. The test
 * checks what the screen shows (toast, finishing state, dialog text). It also checks what the
 * server recorded, read through AppHost.get on the /stub/codes and /stub/requests listings.
 * resetPasswordOf reads the issued reset code back so the happy path can log in with it. The
 * night-window test moves the device hour before opening login.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password from the login screen; the night window that closes it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    /**
     * Booting at noon keeps every test outside the night window unless the test moves the hour
     * itself.
     */
    @Rule
    public final TestRule device = AppHost.bootAtNoon();

    /**
     * Scans every /stub/codes entry and keeps the code of the last resetPassword entry for this
     * member, so a repeated reset yields the newest code; returns null when none was issued.
     */
    static String resetPasswordOf(String memberId) {
        String password = null;
        for (JsonNode c : Account.json(AppHost.get("/stub/codes"))) {
            if ("resetPassword".equals(c.path("purpose").asText()) && memberId.equals(c.path("account").asText())) {
                password = c.path("code").asText();
            }
        }
        return password;
    }

    @Test
    public void theResetPasswordSentToTheEmailLogsTheMemberIn() {
        Activity login = Account.openLogin()[1];
        login.findViewById(R.id.forget_password).performClick();
        Activity forget = AppHost.follow(login);
        ((EditText) forget.findViewById(R.id.bind_value)).setText("member@valviza.example");
        forget.findViewById(R.id.retrieve).performClick();
        // Lets the request and its reply finish before the toast and the finishing state are read.
        AppHost.settle(2);
        assertEquals(forget.getString(R.string.forgetPassword_success), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // The code issued to the member works as a password, so a successful login here proves the
        // reset reached the account.
        String password = resetPasswordOf(AppHost.MEMBER_ID);
        Account.logIn(login, AppHost.MEMBER_ID, password);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void anEmptyOrUnknownAddressSendsNothing() {
        Activity login = Account.openLogin()[1];
        login.findViewById(R.id.forget_password).performClick();
        Activity forget = AppHost.follow(login);
        // With the field left empty, tapping retrieve must not reach the server: no
        // forgot-password request may appear in the recorded requests.
        forget.findViewById(R.id.retrieve).performClick();
        AppHost.settle(1);
        assertFalse(AppHost.get("/stub/requests").contains("forgot-password"));

        ((EditText) forget.findViewById(R.id.bind_value)).setText("nobody@valviza.example");
        forget.findViewById(R.id.retrieve).performClick();
        AppHost.settle(2);
        // An unknown address does reach the server, and its 404-001 error shows in a dialog. The
        // screen stays open and no reset code is issued for the member.
        assertTrue(AppHost.dialogText().contains(forget.getString(R.string.error_404_001)));
        assertFalse(forget.isFinishing());
        assertNull(resetPasswordOf(AppHost.MEMBER_ID));
    }

    /** Between 01:00 and 05:00 the login screen's forgot, join and bind links only show the 500-002 text. */
    @Test
    public void theNightWindowClosesForgotJoinAndBind() {
        // The hour is set before openLogin, so the login screen is built while the night window
        // applies.
        AppHost.deviceHour(3);
        Activity login = Account.openLogin()[1];
        for (int id : new int[] {R.id.forget_password, R.id.apply, R.id.bind}) {
            login.findViewById(id).performClick();
            AppHost.settle(0.3);
            assertEquals(login.getString(R.string.error_500_002), ShadowToast.getTextOfLatestToast());
            // A null next intent means the tap started no screen, so each link only showed the
            // toast.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }
}
