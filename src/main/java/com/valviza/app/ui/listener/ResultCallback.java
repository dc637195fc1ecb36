/*
 * All presenter-facing views share this method, so a presenter can report errors without knowing
 * which concrete screen it drives.
 */
package com.valviza.app.ui.listener;

/**
 * Base of every view contract a presenter drives. A presenter reports a failed call here with the
 * server's error code and message.
 */
public interface ResultCallback {

    void handleApiError(String code, String message);
}
