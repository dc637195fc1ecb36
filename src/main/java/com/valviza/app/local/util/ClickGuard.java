/*
 * The state is one static timestamp read and written only inside a synchronized method, so taps
 * from any screen or thread share one guard.
 */
package com.valviza.app.local.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a call is allowed only when the last allowed call was at least one second
 * ago. A rejected call does not restart the second. One guard is shared by the whole app.
 */
public class ClickGuard {

    private static final long INTERVAL_MS = 1000L;

    private static long lastAllowedTime = 0L;

    public static synchronized boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no call has been allowed yet; e.g. after a call allowed at 5000 ms, a call at
        // 5600 is refused and one at 6000 passes.
        if (lastAllowedTime != 0L && now - lastAllowedTime < INTERVAL_MS) {
            return false;
        }
        lastAllowedTime = now;
        return true;
    }
}
