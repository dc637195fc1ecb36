/*
 * Opens the bonus-point history from the member zone and checks three things: where navigation
 * lands, the ledger rows in order, and the three totals. It then checks that a staff card gets a
 * refusal dialog and stays on the member page. Both tests use the MemberSteps device rule and
 * start from MemberSteps.memberZone. destination reads the current nav destination of the main
 * screen's nav host so it can be compared with nav ids.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bonus-point history, from the member zone's shortcut; staff cards may not open it. */
@RunWith(RobolectricTestRunner.class)
public class BonusPointRecordsTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    /**
     * This throws if the nav controller has no current destination, so callers settle before
     * calling it.
     */
    private static int destination(Activity root) {
        return Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void theHistoryListsTheLedgerNewestFirstWithTheBalance() {
        Activity root = MemberSteps.memberZone();
        root.findViewById(R.id.bonus_point_records).performClick();
        AppHost.settle(3);
        assertEquals(R.id.nav_bonus_point, destination(root));

        RecyclerView list = root.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 1080x1920 so that its first and fourth rows
        // exist as child views. Without this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String first = AppHost.text(list.getChildAt(0));
        assertTrue(first, first.contains("120 BP") && first.contains("2024/03/10"));
        String last = AppHost.text(list.getChildAt(3));
        assertTrue(last, last.contains("1,000 BP"));
        // data.json: 1500 last month, 120 since, 200 used
        assertEquals("120 BP", ((TextView) root.findViewById(R.id.thisMonth_bp)).getText().toString());
        // 1300 is the 1500 from last month less the 200 used. The 120 earned since is shown on its
        // own on the month line and is not added here.
        assertEquals("1300 BP", ((TextView) root.findViewById(R.id.available)).getText().toString());
        assertEquals("2099/12/31", ((TextView) root.findViewById(R.id.expiration)).getText().toString());
    }

    @Test
    public void aStaffCardIsToldTheHistoryIsNotForStaff() {
        // The staff patch has to come before memberZone, because that call logs in and the screen
        // reads the member record when it opens.
        MemberSteps.member("{\"staffNo\":\"S0001\"}");
        Activity root = MemberSteps.memberZone();
        root.findViewById(R.id.bonus_point_records).performClick();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(root.getString(R.string.checkout_not_staff_function)));
        // The refusal keeps navigation on the member page rather than moving to the history page.
        assertEquals(R.id.nav_member, destination(root));
    }
}
