/*
 * Counts down the seconds left of a 60-second wait from the resend time held in the preferences
 * store, formatting each value into a weakly held TextView. resend stores the current time and
 * restarts the count. cancel stops it for good, since nothing resets the flag.
 */
package com.valviza.app.countdown;

import android.widget.TextView;

import com.valviza.app.local.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;

public class CountdownTimer {
    AppPreferences store;

    private WeakReference<TextView> textView;

    private String format;

    private boolean finished = true;
    private boolean cancelled = false;

    private void updateText(Long value) {
        TextView view = textView.get();
        if (view != null) {
            view.setText(String.format(Locale.getDefault(), format, value));
        }
    }

    public void start(TextView textView, String format) {
        this.textView = new WeakReference<>(textView);
        this.format = format;
        tick();
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        textView.clear();
        cancelled = true;
    }

    void tick() {
        if (cancelled) {
            return;
        }

        // Seconds left of the 60-second wait since the last stored resend time
        Long duration = 60L - (Long.valueOf(new Date().getTime()) - store.lastResendTime().get()) / 1000L;
        // Elapsed time is floored to whole seconds: 25,500 ms ago gives 60 - 25 = 35; 61 s ago
        // gives -1, so 0 is shown and finished is set.
        if (duration > 0L) {
            updateText(duration);
            // This calls the overridable tick, so a subclass sets the pace of each step.
            tick();
        } else {
            updateText(0L);
            finished = true;
        }
    }

    public void resend() {
        store.edit()
                .lastResendTime().put(new Date().getTime())
                .apply();
        finished = false;
        tick();
    }
}
