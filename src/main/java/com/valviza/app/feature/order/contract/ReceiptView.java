/*
 * Presenter contract typed on CouponListView that reports a receipt as a result string or an error
 * as a message string.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface ReceiptView extends MvpPresenter<CouponListView> {

    void showReceiptError(String s);

    void showReceipt(String result);
}
