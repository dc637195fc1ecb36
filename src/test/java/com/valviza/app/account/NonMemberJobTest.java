/*
 * Exercises non-member accounts. nonMemberLogin starts LoginActivity_ with nonLogin=true and
 * follows its non-member link to the non-member login screen, where sign-up and login begin.
 * signUp and logIn fill a form, tap its button and settle. Tests then read toasts, dialogs, result
 * codes, the session's temp and verified flags and the /stub/requests listing. In the happy path,
 * registering returns RESULT_OK, returning that result starts phone verification, and a later
 * non-member login starts HuntActivity_. Accounts needed for the duplicate and wrong-password
 * cases are created by posting to /api/nonRegister directly.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.member.ui.activity.LoginActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A non-member account signs up, verifies its phone, then logs in, which opens the hunt game. The login
 * screen shows its non-member link only when started with nonLogin=true, which nothing in the app does, so the test
 * starts it so, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class NonMemberJobTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Asserting the link is visible fails fast if the login screen ignores the nonLogin extra,
     * before the tap silently does nothing.
     */
    static Activity nonMemberLogin() {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class).putExtra("nonLogin", true));
        assertEquals(View.VISIBLE, login.findViewById(R.id.nonLogin).getVisibility());
        login.findViewById(R.id.nonLogin).performClick();
        return AppHost.follow(login);
    }

    /**
     * Fills phone, password, repeated password and the terms box, then saves. Settling lets any
     * request finish so the toast or dialog can be read right after.
     */
    static void signUp(Activity register, String phone, String password, String again, boolean agree) {
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        ((EditText) register.findViewById(R.id.password2)).setText(again);
        ((AppCompatCheckBox) register.findViewById(R.id.agree)).setChecked(agree);
        register.findViewById(R.id.save).performClick();
        AppHost.settle(2);
    }

    static void logIn(Activity nonLogin, String phone, String password) {
        ((EditText) nonLogin.findViewById(R.id.username)).setText(phone);
        ((EditText) nonLogin.findViewById(R.id.password)).setText(password);
        // On the non-member login screen the nonLogin id belongs to the submit button.
        nonLogin.findViewById(R.id.nonLogin).performClick();
        AppHost.settle(2);
    }

    @Test
    public void signUpVerifyThenLogInOpensTheHuntGame() {
        Activity nonLogin = nonMemberLogin();
        nonLogin.findViewById(R.id.nonRegister).performClick();
        Activity register = AppHost.follow(nonLogin);
        signUp(register, "97777777", "secret12", "secret12", true);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful sign-up leaves a temporary session that has not yet been verified.
        assertTrue(Account.session().isTemp());

        // Returning the register screen's result to the non-member login screen is what starts
        // phone verification.
        AppHost.returnResult(nonLogin, register);
        Activity verify = AppHost.follow(nonLogin);
        assertTrue(verify.getClass().getName().endsWith("PhoneVerificationActivity_"));
        Account.enterCode(verify, Account.codeSentTo("97777777"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Login is done from a newly started non-member login screen, reached the same way as the
        // first.
        nonLogin = nonMemberLogin();
        logIn(nonLogin, "97777777", "secret12");
        Intent hunt = shadowOf(nonLogin).getNextStartedActivity();
        assertTrue(hunt.getComponent().getClassName().endsWith("HuntActivity_"));
        assertEquals(Activity.RESULT_OK, shadowOf(nonLogin).getResultCode());
        assertTrue(AppHost.get("/stub/requests").contains("/api/nonLogin"));
        // After the non-member login, the session is both temporary and verified.
        assertTrue(Account.session().isTemp() && Account.session().isVerified());
    }

    /** The sign-up form's checks, in the screen's order; then the stand-in refusing a phone that has an account (400-002). */
    @Test
    public void theSignUpChecksAndADuplicatePhone() {
        Activity register = nonMemberLogin();
        register.findViewById(R.id.nonRegister).performClick();
        register = AppHost.follow(register);
        // Each call breaks one field of an otherwise valid set, so each toast names exactly one
        // failed check. The order is unchecked terms, then a seven-digit phone, then mismatched
        // passwords.
        signUp(register, "97777777", "secret12", "secret12", false);
        assertEquals(register.getString(R.string.member_register_tc_toast), ShadowToast.getTextOfLatestToast());
        signUp(register, "9777777", "secret12", "secret12", true);
        assertEquals(String.format(register.getString(R.string.non_register_error), register.getString(R.string.member_nonlogin_username_hint)),
                ShadowToast.getTextOfLatestToast());
        signUp(register, "97777777", "secret12", "secret13", true);
        assertEquals(register.getString(R.string.manageCreditCard_chanePwd_error), ShadowToast.getTextOfLatestToast());
        // None of the three refused forms sent a nonRegister request.
        assertFalse(AppHost.get("/stub/requests").contains("nonRegister"));

        // Registering 97777777 directly makes the form's next, fully valid submission collide with
        // an existing account.
        AppHost.post("/api/nonRegister?lang=en", "{\"phone\":\"97777777\",\"password\":\"x\",\"deviceOs\":\"Android\"}");
        signUp(register, "97777777", "secret12", "secret12", true);
        assertTrue(AppHost.dialogText().contains(register.getString(R.string.error_400_002)));
        assertFalse(register.isFinishing());
    }

    @Test
    public void theNonMemberLoginsChecksAndAWrongPassword() {
        AppHost.post("/api/nonRegister?lang=en", "{\"phone\":\"97777777\",\"password\":\"secret12\",\"deviceOs\":\"Android\"}");
        Activity nonLogin = nonMemberLogin();
        // An empty phone gives the same format toast as a short one, before any request is sent.
        logIn(nonLogin, "", "secret12");
        assertEquals(String.format(nonLogin.getString(R.string.non_register_error), nonLogin.getString(R.string.member_nonlogin_username_hint)),
                ShadowToast.getTextOfLatestToast());
        logIn(nonLogin, "97777777", "wrong");
        assertTrue(AppHost.dialogText().contains(nonLogin.getString(R.string.error_401_002)));
        assertFalse(nonLogin.isFinishing());
    }
}
