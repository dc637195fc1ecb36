package com.valviza.app.module.splashing.ui.activity;

import j.a.a.b;

/**
 * Holds the activity, code and message. run() does not handle the error; it only schedules a
 * DeferredErrorHandlerTask with the same data.
 */
class DeferredErrorHandler
    implements Runnable
{

    final SplashingActivity_ activity;
    final String code;
    final String message;

    DeferredErrorHandler(SplashingActivity_ activity, String code, String message) {
        this.activity = (activity);
        this.code = (code);
        this.message = (message);
    }

    @Override
    public void run() {
        b.e("", (new DeferredErrorHandlerTask(this)), 0L);
    }

}
