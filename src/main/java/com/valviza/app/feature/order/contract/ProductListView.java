/*
 * Presenter contract typed on ProductDetailView that loads products for a search string, shows one
 * product at a position, and updates a product at a position with a count.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.Product;

public interface ProductListView extends MvpPresenter<ProductDetailView> {
    void loadProduct(String search);

    void showProduct(Product product, int position);

    void updateProduct(Product product, int position, int count);
}
