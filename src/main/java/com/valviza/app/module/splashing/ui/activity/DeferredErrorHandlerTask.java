/*
 * Second queued hop of the splash screen's API-error path: it runs from the UI queue and calls
 * superHandleApiError with the code and message of the DeferredErrorHandler it holds.
 */
package com.valviza.app.module.splashing.ui.activity;

class DeferredErrorHandlerTask
    implements Runnable
{

    final DeferredErrorHandler handler;

    DeferredErrorHandlerTask(DeferredErrorHandler handler) {
        this.handler = (handler);
    }

    @Override
    public void run() {
        DeferredErrorHandler instance = handler;
        instance.activity.superHandleApiError(instance.code, instance.message);
    }

}
