package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.ui.parcel.MemberWithItems;

/**
 * View contract driven by CheckoutView; showPayment takes an enable flag alongside the order.
 */
public interface MemberRenewalView extends ResultCallback {

    void showMember(MemberWithItems memberWithItems);

    void showRenewal();

    void showPayment(PaymentOrder data, boolean enable);
}
