/*
 * Presenter contract typed on OrderRecordView covering sign-in: showing the screen, reporting a
 * phone error, saving an account, and storing agreement and remember-me flags for each phone.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface SignInView extends MvpPresenter<OrderRecordView> {

    void showSignIn();

    void showPhoneError(String s);

    void saveAccount(String username, String phone, String s);

    void setAgreed(String phone, boolean agreed);

    void setRememberMe(String phone, boolean rememberMe);
}
