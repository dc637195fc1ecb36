/*
 * Builds EventLoggers bound to a context and sets up analytics inside the constructor, so a new
 * instance can log at once.
 */
package com.valviza.app.local.LocalRepositories;

import android.content.Context;

public final class ContextEventLogger extends EventLogger {

    private Context context;
    private Object owner;

    private ContextEventLogger(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        setup();
    }

    public static ContextEventLogger create(Context context, Object owner) {
        return new ContextEventLogger(context, owner);
    }

    private void setup() {
        // Must come before initAnalytics, which reads the base class's context field.
        super.context = this.context;
        initAnalytics();
    }
}
