/*
 * ResultCallback view receiving a VerificationResult, a Long through showRefundTime, or a
 * PaymentOrder together with an enable flag through showRefundList.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.VerificationResult;

public interface RefundView extends ResultCallback {

    void showRefund(VerificationResult data);

    void showRefundTime(Long value);

    void showRefundList(PaymentOrder data, boolean enable);
}
