/*
 * Searches store items by keyword in two categories and passes both result lists to an attached
 * view. Each call makes two fetchOptions requests in turn, first "Fruit" and then "Vegetable",
 * with the session token and a country code from the language preference, inside
 * runWithErrorHandling. repository7 is not assigned in this class and must be set before
 * loadOrders runs.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.OrderListView;
import com.valviza.app.feature.order.contract.OrderSearchView;
import com.valviza.app.local.api2.StoreApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.util.CartTextUtils;

import java.util.List;

public class CheckoutStoreItemPresenter extends BasePresenter<OrderListView> implements OrderSearchView {

    StoreApi repository7;

    @Override
    public void loadOrders(final String keyword) {
        runWithErrorHandling("[CheckoutStoreItemPresenter:downloadStoreItem]", new ThrowingAction() {

            @Override
            public void run() throws ApiException, UnknownException {
                // The vegetable request starts only after the fruit request returns; if either
                // throws, showOrders is not reached.
                final List<Product> fruits = repository7.fetchOptions(userSession.getToken(), keyword, "Fruit", CartTextUtils.toCountryCode(prefs.language().get()));
                final List<Product> vegetables = repository7.fetchOptions(userSession.getToken(), keyword, "Vegetable", CartTextUtils.toCountryCode(prefs.language().get()));
                // The view is checked only after both requests, since it may have detached while
                // they ran.
                if (isViewAttached()) {
                    view.showOrders(fruits, vegetables);
                }
            }
        });
    }
}
