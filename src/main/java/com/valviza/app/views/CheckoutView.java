/*
 * Presenter contract with MemberRenewalView as its view type; its calls pass two totals, a coupon
 * message and code, an empty state, and two strings with a flag.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface CheckoutView extends MvpPresenter<MemberRenewalView> {

    void showTotals(String subtotal, String total);

    void showCoupon(String message, String code);

    void showEmptyCart();

    void showSummary(String length, String width, boolean enable);
}
