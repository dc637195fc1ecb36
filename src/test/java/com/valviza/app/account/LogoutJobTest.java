/*
 * Checks two routes to the same logged-out state, both verified by assertLoggedOut. One is the
 * drawer's logout item behind a confirm dialog; the other is a verification screen whose failed
 * result empties the profile. Each test first records the bare session token, stripping the
 * "bearer " prefix, so assertLoggedOut can confirm the server no longer lists it. @Before boots a
 * fresh AppHost so each test starts without a session.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log out from the drawer with its confirm dialog, and on its own when the profile turns inactive. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Logged out means all of these hold together: the success toast, no local session, the token
     * gone from /stub/sessions, navigation back at nav_home, and the drawer's join item visible
     * again.
     */
    static void assertLoggedOut(Activity root, String token) {
        assertEquals(root.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Account.session().isLogin());
        assertFalse(AppHost.get("/stub/sessions").contains(token));
        assertEquals(R.id.nav_home, Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertTrue(((NavigationView) root.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_join).isVisible());
    }

    @Test
    public void theDrawersLogOutAsksThenEndsTheSession() {
        Activity root = AppHost.startLoggedIn();
        // Lets startup finish so the session token exists before it is read.
        AppHost.settle(2);
        String token = Account.session().getToken().substring("bearer ".length());
        NavigationView drawer = root.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AppHost.settle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.logout_message)));
        // Cancelling first proves the negative button leaves the session intact; only the positive
        // button, pressed on the second try, logs out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(1);
        assertTrue(Account.session().isLogin());

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AppHost.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2);
        assertLoggedOut(root, token);
    }

    /** A verification code that dies (third wrong try) ends with result 1, which empties the profile: the app logs out. */
    @Test
    public void aDeadVerificationCodeEmptiesTheProfileAndLogsOut() {
        Activity[] screens = Account.openLogin();
        // Member 8800000002 is the one LoginJobTest sends to verification, so btn_aeon on the main
        // screen leads to phone verification.
        Account.logIn(screens[1], "8800000002", "Valviza123");
        Activity root = AppHost.follow(AppHost.launch());
        AppHost.settle(2);
        String token = Account.session().getToken().substring("bearer ".length());
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(0.5);
        Activity verify = AppHost.follow(root);
        // Picks a code that cannot match the one sent to 92345678. If the real code is 000000 it
        // uses 111111; otherwise it uses 000000.
        String wrong = "000000".equals(Account.codeSentTo("92345678")) ? "111111" : "000000";
        // The third wrong entry kills the code; the dialog that follows is confirmed so the verify
        // screen can end with its result.
        for (int i = 0; i < 3; i++) {
            Account.enterCode(verify, wrong);
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only when root receives the verify screen's result is the profile emptied and the logout
        // run.
        AppHost.returnResult(root, verify);
        AppHost.settle(2);
        assertLoggedOut(root, token);
    }
}
