/*
 * Callback contract that extends ResultCallback to show an order summary from a CardPayment, a
 * cart item count, or an empty-cart state.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.CardPayment;

public interface CartActionView extends ResultCallback {

    void showOrderSummary(CardPayment entry);

    void showCartCount(int count);

    void showEmptyCart();
}
