/*
 * Logs in through Account.openLogin, which returns the opener at index 0 and the login screen at
 * index 1. The tests then check what the login screen's result makes the opener do. RESULT_OK
 * moves the opener's navigation to nav_member, and result 5 makes it start phone verification. An
 * expired member is sent on by the login screen itself, and errors keep the login screen open with
 * a dialog. @Before boots a fresh AppHost for every test, so no session or lock carries over
 * between them.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in from the member button's gate; what the login's result opens; the login's errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void aMemberLogsInWithTheStandInsTokenAndTheMemberZoneOpens() {
        Activity[] screens = Account.openLogin();
        // The non-member link stays hidden because this login screen was not started with
        // nonLogin=true.
        assertEquals(View.GONE, screens[1].findViewById(R.id.nonLogin).getVisibility());
        Account.logIn(screens[1], AppHost.MEMBER_ID, AppHost.PASSWORD);

        assertTrue(screens[1].isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screens[1]).getResultCode());
        // The regex captures the hex token from the /stub/sessions dump; because the leading .* is
        // greedy, the last token listed wins. The session stores that token with a "bearer "
        // prefix.
        String token = AppHost.get("/stub/sessions").replaceAll("(?s).*\"token\":\"([0-9a-f]+)\".*", "$1");
        assertEquals("bearer " + token, Account.session().getToken());

        // Hands the login screen's result back to the opener; only this moves its navigation to
        // nav_member.
        AppHost.returnResult(screens[0], screens[1]);
        assertEquals(R.id.nav_member, Navigation.findNavController(screens[0], R.id.nav_host_fragment).getCurrentDestination().getId());

        // A new launch, followed past its first screen, still shows the member-zone label, so the
        // login outlives the screens that made it.
        Activity home = AppHost.follow(AppHost.launch());
        assertEquals(home.getString(R.string.main_memberZone), ((TextView) home.findViewById(R.id.member_zone_label)).getText().toString());
    }

    @Test
    public void anUnverifiedMemberIsSentToVerify() {
        Activity[] screens = Account.openLogin();
        Account.logIn(screens[1], "8800000002", "Valviza123");
        // Result 5 is what the opener turns into starting PhoneVerificationActivity_, as the next
        // assertion checks.
        assertEquals(5, shadowOf(screens[1]).getResultCode());
        AppHost.returnResult(screens[0], screens[1]);
        assertTrue(shadowOf(screens[0]).getNextStartedActivity().getComponent().getClassName().endsWith("PhoneVerificationActivity_"));
    }

    @Test
    public void anExpiredMemberIsSentToRenewal() {
        Activity[] screens = Account.openLogin();
        Account.logIn(screens[1], "8800000004", "Valviza123");
        // Here the login screen starts the renewal screen itself and finishes, without going back
        // through the opener.
        Intent next = shadowOf(screens[1]).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MemberRenewalActivity_"));
        assertTrue(screens[1].isFinishing());
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndKeepsTheScreen() {
        Activity[] screens = Account.openLogin();
        Account.logIn(screens[1], AppHost.MEMBER_ID, "Wrong1234");
        assertFalse(screens[1].isFinishing());
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(screens[1].getString(R.string.error_401_002)));
        // After a refused password, no session is kept.
        assertFalse(Account.session().isLogin());
    }

    /** Five wrong passwords lock the login: 000-886, whose message the screen splits, English or (in zh-TW) Chinese. */
    @Test
    public void aLockedLoginShowsTheHalfOfItsMessageInTheAppsLanguage() {
        // Five failed posts straight to /api/login lock the account before the screen opens. The
        // later correct password is therefore still refused.
        for (int i = 0; i < 5; i++) {
            AppHost.post("/api/login", "{\"username\":\"8800000001\",\"password\":\"nope\"}");
        }
        Activity[] screens = Account.openLogin();
        Account.logIn(screens[1], AppHost.MEMBER_ID, AppHost.PASSWORD);
        String text = AppHost.dialogText();
        assertTrue(text, text.contains("Your login is locked"));
        // No underscore left in the text means the screen split the message and showed only one
        // half.
        assertFalse(text, text.contains("_"));

        // commit() writes synchronously, so the login screen opened next already reads language=zh
        // and shows the Chinese half.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "zh").commit();
        screens = Account.openLogin();
        Account.logIn(screens[1], AppHost.MEMBER_ID, AppHost.PASSWORD);
        text = AppHost.dialogText();
        assertTrue(text, text.contains("登入已被鎖定"));
        assertFalse(text, text.contains("Your login"));
        assertFalse(Account.session().isLogin());
    }
}
