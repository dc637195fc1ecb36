/*
 * List callback over Coupon2 that also receives a search string, a full coupon list, and the order
 * number produced once an order completes.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.Coupon2;

import java.util.List;

public interface CouponView extends ListCallback<Coupon2> {

    void showSearch(String search);

    void showCoupons(List<Coupon2> result);

    void showOrderResult(String orderNo);
}
