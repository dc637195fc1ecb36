/*
 * One action: showSearchKeyword passes the keyword to checkoutService.logout inside
 * runWithErrorHandling. The response's success flag goes to the view through setSelected.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.SearchResultView;
import com.valviza.app.feature.order.contract.SelectableView;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;

public class CheckoutPresenter extends BasePresenter<SelectableView> implements SearchResultView {

    AccountApi checkoutService;

    /**
     * Both true and false are forwarded. Exceptions from logout are not caught here and reach
     * runWithErrorHandling.
     */
    private void loadStaffExpress(String keyword) throws ApiException, UnknownException {
        ApiResponse res = checkoutService.logout(keyword);
        if (isViewAttached()) {
            view.setSelected(res.isSuccess());
        }
    }

    @Override
    public void showSearchKeyword(String keyword) {
        runWithErrorHandling("[CheckoutPresenter:staffExpress]", () -> loadStaffExpress(keyword));
    }
}
