/*
 * Presenter contract with ProgressView as its view type, adding one call taking three strings.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface AddressView extends MvpPresenter<ProgressView> {

    void showAddress(String title, String text, String edittext);
}
