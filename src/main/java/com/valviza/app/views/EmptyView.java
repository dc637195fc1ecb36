/*
 * ResultCallback view adding a single no-argument showEmpty call.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface EmptyView extends ResultCallback {

    void showEmpty();
}
