/*
 * Drives the inbox reached from the coupons screen's menu, and a single message's screen.
 * openInbox() and openMessage() walk the screens. titles() reads the visible rows, and message()
 * looks a message up by id in the server's data. swipeLeft() builds a touch sequence by hand to
 * reveal a row's delete button. The tests check three places: the row list, the request log, and
 * the read, deleted and unread flags the server keeps.
 */
package com.valviza.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.fasterxml.jackson.databind.JsonNode;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.bonuspoint.holder.InboxItemView;
import com.valviza.app.module.member.ui.activity.InboxActivity_;
import com.valviza.app.module.member.ui.activity.InboxDetailsActivity_;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The inbox (swipe to delete) and one message (read, delete, its coupon). */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /** The inbox, from the inbox item of the coupons screen's menu. */
    private static Activity openInbox() {
        Activity root = CouponScreens.openFromDrawer(R.id.nav_coupon);
        // The inbox is a menu item of the coupons screen, not of the drawer, so the shadow's
        // clickMenuItem is used.
        shadowOf(root).clickMenuItem(R.id.menu_inbox);
        Activity inbox = AppHost.follow(root);
        assertTrue(inbox instanceof InboxActivity_);
        AppHost.settle(2);
        return inbox;
    }

    private static String titles(Activity inbox) {
        StringBuilder out = new StringBuilder();
        for (InboxItemView row : CouponScreens.views(inbox, InboxItemView.class)) {
            // Joins each visible row's title and date with no separator. The expected strings show
            // each part ending in a newline.
            out.append(AppHost.text(row.findViewById(R.id.title))).append(AppHost.text(row.findViewById(R.id.date)));
        }
        return out.toString();
    }

    private static Activity openMessage(Activity inbox, String title) {
        // Tapping the row's info view opens the message; the swipe area of the row is a separate
        // view.
        CouponScreens.row(inbox, InboxItemView.class, title).findViewById(R.id.info).performClick();
        Activity message = AppHost.follow(inbox);
        assertTrue(message instanceof InboxDetailsActivity_);
        AppHost.settle(1);
        return message;
    }

    private static JsonNode message(int id) {
        for (JsonNode m : CouponScreens.data().path("messages")) {
            if (m.path("id").asInt() == id) {
                return m;
            }
        }
        // The error carries the id that was not found.
        throw new AssertionError(id);
    }

    /** A finger moving left over a view, as the touch screen reports it. */
    private static void swipeLeft(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge at mid-height. The move then runs in four steps, each
        // 10 ms apart and a quarter of the distance long. For distance 100, x goes down by 25, 50,
        // 75 and 100, and the finger lifts at t+50.
        float x = view.getWidth() - 10f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_MOVE, x - distance * step / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - distance, y, 0));
        AppHost.settle(0.5);
    }

    @Test
    public void theInboxListsMessagesNewestFirstAndASwipeDeletesOne() {
        Activity inbox = openInbox();
        // Expected order is newest date first, from 2024/06/10 down to 2023/10/01.
        assertEquals("A free coffee for you\n2024/06/10\nOpening hours at Sha Tin\n2024/06/05\nWelcome to Valviza\n2024/01/01\n"
                + "Last year's birthday coupon\n2023/11/20\nA gift from the bakery\n2023/10/01\n", titles(inbox));

        InboxItemView row = CouponScreens.row(inbox, InboxItemView.class, "Opening hours at Sha Tin");
        View delete = row.findViewById(R.id.action_delete);
        assertFalse(delete.isShown());
        // Swiping the button's width plus 20 px pulls the row far enough to show action_delete.
        swipeLeft(row.findViewById(R.id.background), delete.getWidth() + 20);
        assertTrue(delete.isShown());
        delete.performClick();
        AppHost.settle(0.5);
        assertTrue(AppHost.dialogText().contains(inbox.getString(R.string.member_inbox_remove_content)));
        CouponScreens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);

        assertTrue(CouponScreens.requests().contains("DELETE /api/messages/802\n"));
        assertFalse(titles(inbox).contains("Opening hours at Sha Tin"));
        // The server marks message 802 as deleted instead of removing it from the messages list.
        assertTrue(message(802).path("deleted").asBoolean());
    }

    @Test
    public void aMessageIsMarkedReadOpensItsCouponAndCanBeDeleted() {
        Activity inbox = openInbox();
        // The member's unread flag is set before any message is opened.
        assertTrue(CouponScreens.member().path("unread").asBoolean());
        Activity message = openMessage(inbox, "A free coffee for you");
        assertTrue(AppHost.text(message).contains("A free coffee for you\n2024/06/10\nView coupon\n"));
        // Opening message 801 is enough for the server to mark it read.
        assertTrue(message(801).path("read").asBoolean());

        message.findViewById(R.id.action).performClick();
        // The message's action opens its coupon in the coupon details screen.
        Activity coupon = AppHost.follow(message);
        assertTrue(coupon instanceof MemberCouponDetailsActivity_);
        AppHost.settle(2);
        assertTrue(AppHost.text(coupon).contains("Free coffee\nBakery counters\n"));

        // Deleting from the message screen's own menu asks for confirmation, then closes the
        // screen and drops the row from the inbox.
        shadowOf(message).clickMenuItem(R.id.menu_inbox_delete);
        AppHost.settle(0.5);
        CouponScreens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        assertTrue(message.isFinishing());
        assertTrue(CouponScreens.requests().contains("DELETE /api/messages/801\n"));
        assertFalse(titles(inbox).contains("A free coffee for you"));
        // 802 is still unread
        assertTrue(CouponScreens.member().path("unread").asBoolean());
    }

    @Test
    public void aMessageWithoutAValidCouponSaysSo() {
        Activity inbox = openInbox();
        Activity gift = openMessage(inbox, "A gift from the bakery");
        gift.findViewById(R.id.action).performClick();
        AppHost.settle(0.5);
        // A message whose coupon is not valid only shows member_inbox_coupon_invalid as a toast
        // and starts no screen.
        assertEquals(gift.getString(R.string.member_inbox_coupon_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(gift).getNextStartedActivity());

        Activity birthday = openMessage(inbox, "Last year's birthday coupon");
        birthday.findViewById(R.id.action).performClick();
        // Here the coupon screen does open, but the coupon is refused there.
        Activity coupon = AppHost.follow(birthday);
        AppHost.settle(2);
        // the screen shows the message, then its own queued dismissDialog closes it again (see the report)
        assertTrue(CouponScreens.lastDialogText().contains(coupon.getString(R.string.error_400_021)));
    }
}
