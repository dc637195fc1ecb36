/*
 * Presenter contract with ReceiptView as its view type. Besides showOrderList, its calls pass a
 * status with a flag, an item built from text, rating, action and two background values, and a
 * hint with a flag.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface OrderListView extends MvpPresenter<ReceiptView> {

    void showOrderList();

    void showOrderStatus(String status, boolean enabled);

    void showOrderItem(String text, int rating, String action, int backgroundResource, String tabbarBackgroundImage);

    void showOrderFlag(String emailHint, boolean enabled);
}
