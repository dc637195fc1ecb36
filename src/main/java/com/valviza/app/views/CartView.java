/*
 * ResultCallback view that receives StaffInfo through showCart, plus a no-argument clearCart.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.StaffInfo;

public interface CartView extends ResultCallback {

    void showCart(StaffInfo info);

    void clearCart();
}
