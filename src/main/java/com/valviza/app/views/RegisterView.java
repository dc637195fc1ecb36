/*
 * Presenter contract with CartItemView as its view type, adding one call taking three strings.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface RegisterView extends MvpPresenter<CartItemView> {

    void showRegister(String username, String password, String productId);
}
