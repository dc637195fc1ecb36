package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.ui.parcel.MemberWithItems;

/**
 * View contract driven by CheckoutView; showRenewalOrder takes an enable flag alongside the order.
 */
public interface MemberRenewalView extends ResultCallback {

    void showMemberWithItems(MemberWithItems memberWithItems);

    void showRenewed();

    void showRenewalOrder(PaymentOrder data, boolean enable);

    void showApiError(String code, String message);
}
