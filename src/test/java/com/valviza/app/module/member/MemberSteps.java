/*
 * Helpers that the member tests call in a fixed order: device as the @Rule, then any member
 * patches, then memberZone to open the screen. member posts its patch to the test server before
 * login, so the app reads the patched record when the screen loads. day gives dates relative to
 * today for patches that set expiry dates.
 */
package com.valviza.app.module.member;

import android.app.Activity;

import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Steps the member-area tests share: the member button, the stand-in's member records, a clock outside 01:00–05:00. */
final class MemberSteps {
    private MemberSteps() {
    }

    /**
     * For @Rule: boots with the device clock at about noon (the app refuses renewals and payments between 01:00 and
     * 05:00), and holds the choreographer: the card's renew reminder and barcode page loop their fades through animation
     * listeners; with Robolectric's default running choreographer each frame is due at once and the looper never idles,
     * so frames follow the clock.
     */
    static TestRule device() {
        // outerRule makes the noon boot run before the choreographer is paused, and makes its
        // teardown run after the choreographer is released.
        return RuleChain.outerRule(AppHost.bootAtNoon()).around(new ExternalResource() {
            @Override
            protected void before() {
                ShadowChoreographer.setPaused(true);
            }

            @Override
            protected void after() {
                // Unpausing restores Robolectric's default, so later test classes do not inherit a
                // paused choreographer.
                ShadowChoreographer.setPaused(false);
            }
        });
    }

    /** A yyyyMMdd date {@code days} from today. */
    static String day(int days) {
        // The date comes from LocalDate.now on the system clock. For example, day(-3) is three
        // days before today, which gives an expiry already past.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /** Changes the stand-in's member (data.members) with a JSON patch. */
    static void member(String patch) {
        AppHost.post("/stub/member/members/" + AppHost.MEMBER_ID, patch);
    }

    /** Logs in, then taps the member button of the main screen; returns the main screen showing the member zone. */
    static Activity memberZone() {
        Activity root = AppHost.startLoggedIn();
        root.findViewById(R.id.btn_aeon).performClick();
        // Three seconds of settling lets the member zone fetch the member record and fill its
        // views before tests read them.
        AppHost.settle(3);
        return root;
    }
}
