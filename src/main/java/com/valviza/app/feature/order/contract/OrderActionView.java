/*
 * Callback contract that extends ResultCallback for order screens, receiving either a single order
 * entry as a CardPayment or the complete OrderDetail.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;

public interface OrderActionView extends ResultCallback {

    void showOrderItem(CardPayment entry);

    void showOrderDetail(OrderDetail orderDetail);
}
