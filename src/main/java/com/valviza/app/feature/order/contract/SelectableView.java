/*
 * Callback contract that extends ResultCallback and receives a boxed selection flag, which may
 * therefore be null.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;

public interface SelectableView extends ResultCallback {

    void setSelected(Boolean selected);
}
