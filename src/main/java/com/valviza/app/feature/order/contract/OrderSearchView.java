/*
 * Presenter contract typed on OrderListView that loads orders matching a keyword string.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface OrderSearchView extends MvpPresenter<OrderListView> {
    void loadOrders(String keyword);
}
