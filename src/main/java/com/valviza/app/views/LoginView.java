/*
 * Presenter contract with ErrorView as its view type, adding one call taking three strings.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface LoginView extends MvpPresenter<ErrorView> {

    void showLogin(String username, String password, String productId);
}
