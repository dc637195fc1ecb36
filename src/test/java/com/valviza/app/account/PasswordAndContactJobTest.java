/*
 * Drives the account screens reached from settings under Robolectric, booting the app host before
 * each test. fromSettings opens settings on a logged-in main screen, clicks one row and follows to
 * the activity it started. fillPasswords fills the three-field password form and confirms it.
 * token strips the session token's prefix so it can be matched against the server's session list.
 * Tests check results on the device (toasts, dialogs, finishing state) and on the server, by
 * reading its /stub endpoints and member records.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.module.more.ui.activity.InterestedCategoriesActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change password and rebind phone or e-mail from settings; change interests (started by its intent). */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndContactJobTest {

    @Before
    public void boot() {
        // Runs before each test, so every test boots the host before it opens any screen.
        AppHost.boot();
    }

    /** Opens settings on a logged-in main screen, taps a row and returns the screen it started. */
    static Activity fromSettings(int row) {
        // follow returns the activity that the click on root started, so the row id decides which
        // screen comes back, e.g. R.id.change_password or R.id.bind_phone.
        Activity root = SettingsJobTest.openSettings(AppHost.startLoggedIn());
        root.findViewById(row).performClick();
        return AppHost.follow(root);
    }

    static void fillPasswords(Activity screen, String old, String password, String again) {
        // The form's first three children are filled with the current, new and repeated new
        // password, in that order; a form with its fields in another order would get the values in
        // the wrong fields.
        ViewGroup form = screen.findViewById(R.id.form);
        String[] values = {old, password, again};
        for (int i = 0; i < 3; i++) {
            ((EditField) form.getChildAt(i)).setValue(values[i]);
        }
        screen.findViewById(R.id.confirm).performClick();
        // Waits for the confirm's work to finish, so callers can check toasts, dialogs or
        // finishing state straight after.
        AppHost.settle(2);
    }

    static String token() {
        // The session token starts with "bearer "; cutting those 7 characters leaves the raw
        // token, which is the form the server's session list is searched for.
        return Account.session().getToken().substring("bearer ".length());
    }

    @Test
    public void changingThePasswordReplacesTheToken() {
        Activity change = fromSettings(R.id.change_password);
        // Taken before the change so the old token can later be shown to be gone from the server's
        // sessions.
        String before = token();
        fillPasswords(change, AppHost.PASSWORD, "NewPass99", "NewPass99");
        assertEquals(change.getString(R.string.settings_change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The server must have dropped the old token and hold the one the app now uses, so the
        // change replaced the session rather than adding a second one.
        String sessions = AppHost.get("/stub/sessions");
        assertFalse(sessions.contains(before));
        assertTrue(sessions.contains(token()));
        // Logging in directly with the new password shows that the server stored it, not only that
        // the app reported success.
        assertTrue(AppHost.post("/api/login", "{\"username\":\"8800000001\",\"password\":\"NewPass99\"}").contains("token"));
    }

    /** The form refuses a weak or unmatched new password on the device; the stand-in refuses a wrong current one (400-006). */
    @Test
    public void theFormAndTheStandInRefuseBadPasswords() {
        Activity change = fromSettings(R.id.change_password);
        // This new password is refused on the device, and the dialog shows the new-password hint.
        fillPasswords(change, AppHost.PASSWORD, "password1", "password1");
        assertTrue(AppHost.dialogText().contains(change.getString(R.string.settings_change_password_hint_newPassword)));
        // A new password the form accepts, but with a confirmation that differs, shows the confirm
        // hint instead.
        fillPasswords(change, AppHost.PASSWORD, "NewPass99", "NewPass98");
        assertTrue(AppHost.dialogText().contains(change.getString(R.string.settings_change_password_hint_confirmNewPassword)));
        // Neither refusal reached the server: no change-password request is in its log.
        assertFalse(AppHost.get("/stub/requests").contains("change-password"));

        // The hint dialog is dismissed first so that dialogText then reads the server's error and
        // not the old hint.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        fillPasswords(change, "Wrong1234", "NewPass99", "NewPass99");
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(change.getString(R.string.error_400_006)));
        // A refusal from the server keeps the screen open for another try.
        assertFalse(change.isFinishing());
    }

    @Test
    public void rebindingThePhoneTakesEffectOnceItsCodeIsVerified() {
        Activity rebind = fromSettings(R.id.bind_phone);
        assertEquals("91234567", ((TextView) rebind.findViewById(R.id.binded_value)).getText().toString());
        EditText value = rebind.findViewById(R.id.bind_value);
        // A four-digit number is refused with the rebind_error toast.
        value.setText("1234");
        rebind.findViewById(R.id.bind).performClick();
        assertEquals(rebind.getString(R.string.rebind_error), ShadowToast.getTextOfLatestToast());
        value.setText("92345678");
        rebind.findViewById(R.id.bind).performClick();
        AppHost.settle(2);
        // This number is refused by the server with error 400-009, shown in a dialog.
        assertTrue(AppHost.dialogText().contains(rebind.getString(R.string.error_400_009)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // An accepted number closes the rebind screen, but the member's phone on the server keeps
        // its old value until the code is verified.
        value.setText("98887777");
        rebind.findViewById(R.id.bind).performClick();
        AppHost.settle(2);
        assertTrue(rebind.isFinishing());
        assertEquals("91234567", AppHost.member(AppHost.MEMBER_ID).path("phone").asText());
        Activity verify = AppHost.follow(rebind);
        assertTrue(verify.getClass().getName().endsWith("PhoneVerificationActivity_"));
        // The code the server sent to the new number is entered on the verification screen; only
        // then does the stored phone change.
        Account.enterCode(verify, Account.codeSentTo("98887777"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("98887777", AppHost.member(AppHost.MEMBER_ID).path("phone").asText());
    }

    @Test
    public void rebindingTheEmailGoesThroughTheEmailCode() {
        Activity rebind = fromSettings(R.id.bind_email);
        assertEquals("member@valviza.example", ((TextView) rebind.findViewById(R.id.binded_value)).getText().toString());
        ((EditText) rebind.findViewById(R.id.bind_value)).setText("new.mail@valviza.hk");
        rebind.findViewById(R.id.bind).performClick();
        AppHost.settle(2);
        Activity verify = AppHost.follow(rebind);
        assertTrue(verify.getClass().getName().endsWith("EmailVerificationActivity_"));
        Account.enterCode(verify, Account.codeSentTo("new.mail@valviza.hk"));
        assertEquals("new.mail@valviza.hk", AppHost.member(AppHost.MEMBER_ID).path("email").asText());
        // After the e-mail code is entered, the session records its verification type as email.
        assertEquals("email", Account.session().getVerifyType());
    }

    /** The interests screen, which nothing in the app starts, loads the member's profile from the server, then saves. */
    @Test
    public void theInterestsScreenLoadsTheProfileFromTheServerAndSaves() {
        AppHost.startLoggedIn();
        // Splitting the request log on /api/profile yields one more part for each logged profile
        // request, so comparing the counts before and after the screen starts shows one new
        // profile load, e.g. 3 parts becoming 4.
        int profileLoads = AppHost.get("/stub/requests").split("/api/profile").length;
        Activity interests = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), InterestedCategoriesActivity_.class));
        AppHost.settle(1);
        // An empty dialog text means the profile load raised no error.
        assertEquals("", AppHost.dialogText());
        assertEquals(profileLoads + 1, AppHost.get("/stub/requests").split("/api/profile").length);
        assertEquals(interests.getString(R.string.settings_change_interests_title),
                ((TextView) interests.findViewById(R.id.toolbar_title)).getText().toString());
        // Saving with process closes the screen.
        interests.findViewById(R.id.process).performClick();
        AppHost.settle(1);
        assertTrue(interests.isFinishing());
    }
}
