/*
 * ResultCallback view adding a single no-argument showProgress call.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface ProgressView extends ResultCallback {

    void showProgress();
}
