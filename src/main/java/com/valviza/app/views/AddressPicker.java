/*
 * Presenter contract with OrderView as its view type, adding showAddresses.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface AddressPicker extends MvpPresenter<OrderView> {

    void showAddresses();
}
