/*
 * List callback over OrderItem used by an order record screen, which is fed piece by piece: the
 * order entry as a CardPayment, an OrderDetail for the summary and again for the record, the
 * PaymentResult holding payment information, and a title string.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.OrderItem;
import com.valviza.app.local.model.PaymentResult;

public interface OrderRecordView extends ListCallback<OrderItem> {

    void showOrderEntry(CardPayment entry);

    void showOrderSummaryItem(OrderDetail detail);

    void showPaymentInfo(PaymentResult order);

    void showOrderRecord(OrderDetail orderDetail);

    void showOrderTitle(String token);
}
