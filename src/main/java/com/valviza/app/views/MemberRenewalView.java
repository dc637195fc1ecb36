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

    // The screen's own names for the three callbacks above (its generated subclass runs these on
    // the UI thread); the screen forwards the presenter's calls to them.
    void onMemberInfoLoaded(MemberWithItems memberWithItems);

    void onRenewSuccess();

    void onOrderCreated(PaymentOrder data, boolean enable);
}
