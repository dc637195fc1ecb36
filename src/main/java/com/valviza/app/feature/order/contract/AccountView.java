/*
 * Presenter contract typed on OrderActionView that adds a login display call and a setter taking a
 * phone number with a remember-me flag.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface AccountView extends MvpPresenter<OrderActionView> {

    void showLogin();

    void setCredentials(String phone, boolean rememberMe);
}
