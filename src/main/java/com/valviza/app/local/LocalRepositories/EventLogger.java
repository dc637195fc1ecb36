/*
 * Sends analytics events through the FirebaseAnalytics instance for the context, each with an item
 * id, item name and content type.
 */
package com.valviza.app.local.LocalRepositories;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {

    Context context;
    private FirebaseAnalytics analytics;

    private Bundle buildEventBundle(String id, String name, String type) {
        Bundle b = new Bundle();
        b.putString("item_id", id);
        b.putString("item_name", name);
        b.putString("content_type", type);
        return b;
    }

    void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * initAnalytics must have run first, because until then analytics is null.
     */
    public void logEvent(String event, String id, String name, String type) {
        analytics.logEvent(event, buildEventBundle(id, name, type));
    }
}
