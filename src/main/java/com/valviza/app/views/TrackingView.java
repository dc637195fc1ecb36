/*
 * ResultCallback view adding no-argument showTracking and showTrackingEmpty calls.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface TrackingView extends ResultCallback {

    void showTracking();

    void showTrackingEmpty();
}
