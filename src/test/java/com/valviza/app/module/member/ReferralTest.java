/*
 * Opens the invite dialog from the member zone and checks the invite code and the sender's points
 * it shows. It then taps share and reads the text out of the chooser intent that the tap starts.
 * The code and the point amounts come from the test server's member data. The 100 points appear
 * only in the dialog header, while the shared text names the 50 and 20 points for the friend.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the referral invite code from the member zone. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    @Test
    public void theInviteDialogShowsTheMembersCodeAndSharesItWithThePointsOnOffer() {
        Activity root = MemberSteps.memberZone();
        root.findViewById(R.id.member_ref).performClick();
        AppHost.settle(2);
        // The invite field starts with the invit_word string, so the expected value is built from
        // the same resource followed by the code.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // data-member.json: code prefix VZ + the card number's last 6 digits; 100 for the sender, 50 to join, 20 to bind
        assertEquals(root.getString(R.string.invit_word) + "VZ000001", ((EditText) dialog.findViewById(R.id.et_invite_code)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.header)).getText().toString().contains("100 bonus points"));

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.settle(0.5);
        // The positive button starts a system chooser rather than sending anything itself. The
        // share text is on the wrapped intent.
        Intent chooser = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Chan Tai Man invites you to join the membership. Register with invitation code VZ000001 and get "
                + "50 bonus points and 20 bonus points when you bind your card.", text);
    }
}
