/*
 * ResultCallback view adding a single no-argument showLoading call.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface LoadingView extends ResultCallback {

    void showLoading();
}
