/*
 * Presenter contract with ShareView as its view type, with a count call and a
 * status-and-availability call.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface StockView extends MvpPresenter<ShareView> {

    void showStock(int stockCount);

    void showStockStatus(String status, boolean available);
}
