/*
 * Presenter contract with NotificationView as its view type, with two calls that each take a
 * username string.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface WalletView extends MvpPresenter<NotificationView> {

    void showBalance(String username);

    void showTransaction(String username);
}
