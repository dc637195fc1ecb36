/*
 * ResultCallback view adding a single no-argument refresh call.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface RefreshView extends ResultCallback {

    void refresh();
}
