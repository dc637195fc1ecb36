/*
 * Callback contract that extends ResultCallback so a LotteryResponse coupon can be added or
 * removed, each change passing the affected response object.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.LotteryResponse;

public interface CouponListView extends ResultCallback {
    void removeCoupon(LotteryResponse removeItem);

    void addCoupon(LotteryResponse couponResponse);
}
