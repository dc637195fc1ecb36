/*
 * Presenter contract typed on CartActionView that shows one BasketItem at a given list position,
 * clears the cart, or shows an empty state.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.BasketItem;

public interface CartListView extends MvpPresenter<CartActionView> {

    void showCartItem(BasketItem cartItem, int position);

    void clearCart();

    void showEmpty();
}
