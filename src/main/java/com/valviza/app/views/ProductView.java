/*
 * Presenter contract with ShippingView as its view type, adding showProduct and a detail call
 * taking a TypedValue.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.TypedValue;

public interface ProductView extends MvpPresenter<ShippingView> {

    void showProduct();

    void showProductDetail(TypedValue data);
}
