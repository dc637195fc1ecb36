package com.valviza.app.module.member;

import android.app.Activity;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.DateFormats;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/** Steps the member-area tests share: the member button, the stand-in's member records, a clock outside 01:00–05:00. */
final class MemberSteps {
    private MemberSteps() {
    }

    private static TimeZone saved;

    /**
     * Call from @Before (after AppHost.boot()), and tearDown() from @After.
     * The app refuses renewals and payments between 01:00 and 05:00 local time; the tests run at any hour, so the
     * device's time zone is set to one where it is about noon now (the stand-in runs in the same JVM and follows it).
     */
    static void setUp() {
        // The card's renew reminder and barcode page loop their fades through animation listeners; with Robolectric's
        // default running choreographer each frame is due at once and the looper never idles, so frames follow the clock.
        ShadowChoreographer.setPaused(true);
        saved = TimeZone.getDefault();
        int hour = java.time.LocalTime.now(ZoneOffset.UTC).getHour();
        zone(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
    }

    static void tearDown() {
        if (saved != null) zone(saved);
        ShadowChoreographer.setPaused(false);
    }

    /** The device's zone, also for the app's two shared date formats (made once, in the zone of their first use). */
    private static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateFormats.dateFormat.setTimeZone(zone);
        DateFormats.dateTimeFormat.setTimeZone(zone);
    }

    /** A yyyyMMdd date {@code days} from today. */
    static String day(int days) {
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
        AppHost.settle(3);
        return root;
    }
}
