/*
 * Holds an API error code and message for SplashingActivity_. When run, it queues a
 * DeferredErrorHandlerTask on the UI thread, which passes both values to superHandleApiError.
 */
package com.valviza.app.module.splashing.ui.activity;

import org.androidannotations.api.UiThreadExecutor;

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
        UiThreadExecutor.runTask("", (new DeferredErrorHandlerTask(this)), 0L);
    }

}
