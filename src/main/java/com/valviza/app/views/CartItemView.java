/*
 * ResultCallback view that receives a Branch through showCartItem.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.Branch;

public interface CartItemView extends ResultCallback {

    void showCartItem(Branch data);
}
