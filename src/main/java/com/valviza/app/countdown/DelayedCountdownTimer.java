/*
 * Paces the countdown at one step per second by posting each base tick to the UI thread with a
 * 1000 ms delay, and builds the preferences store from the given Context on creation.
 */
package com.valviza.app.countdown;

import android.content.Context;

import com.valviza.app.local.AppPreferences;

public final class DelayedCountdownTimer extends CountdownTimer {

    private Context context;

    private Object owner;

    private DelayedCountdownTimer(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        // The base tick reads store, so it must exist before start or resend is called.
        initStore();
    }

    public static DelayedCountdownTimer create(Context context, Object owner) {
        return new DelayedCountdownTimer(context, owner);
    }

    private void initStore() {
        store = new AppPreferences(context);
    }

    // Runs the next tick one second later
    @Override
    void tick() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DelayedCountdownTimer.super.tick();
            }
        }, 1000L);
    }
}
