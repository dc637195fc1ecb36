/*
 * ResultCallback view adding a single no-argument showError call.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface ErrorView extends ResultCallback {

    void showError();
}
