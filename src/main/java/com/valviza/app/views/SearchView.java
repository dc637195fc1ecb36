/*
 * Presenter contract with QrCodeView as its view type. showResults takes a RegisterRequest with a
 * position, and showFilter takes an OrderContact with a flag.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.RegisterRequest;

public interface SearchView extends MvpPresenter<QrCodeView> {

    void showResults(RegisterRequest data, int position);

    void showFilter(OrderContact data, boolean enable);
}
