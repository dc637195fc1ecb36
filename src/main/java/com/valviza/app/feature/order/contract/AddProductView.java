/*
 * Presenter contract typed on ShareImageView that adds a product to the cart by id, quantity,
 * price and image, or removes one by adapter position.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface AddProductView extends MvpPresenter<ShareImageView> {

    void addToCart(String productId, int qty, Double price, String productImg);
    void removeFromCart(int adapterPosition);
}
