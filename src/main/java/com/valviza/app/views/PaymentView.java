/*
 * Presenter contract with SearchResultView as its view type, adding a no-argument showPayment.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface PaymentView extends MvpPresenter<SearchResultView> {

    void showPayment();
}
