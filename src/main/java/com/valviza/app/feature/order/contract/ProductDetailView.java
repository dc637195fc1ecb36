/*
 * Callback contract that extends ResultCallback to show a single Product's detail or an empty
 * state when there is nothing to show.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.Product;

public interface ProductDetailView extends ResultCallback {

    void showProductDetail(Product product);

    void showEmptyState();
}
