/*
 * Presenter contract with CartView as its view type, with calls taking BindingData or a name
 * string.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.BindingData;

public interface ProfileView extends MvpPresenter<CartView> {

    void showProfile(BindingData data);

    void showName(String name);
}
