/*
 * Presenter with one action: it calls transferGoldenCard with the session token inside
 * runWithErrorHandling and shows the ApiResponse on the attached SearchResultView.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.views.PaymentView;
import com.valviza.app.views.SearchResultView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;

public class CouponPresenter extends BasePresenter<SearchResultView> implements PaymentView {
    ProductApi memberService;

    @Override
    public void showPayment() {
        runWithErrorHandling("[CouponPresenter:transferGoldenCard]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The token is read from userSession when the action runs, not when the presenter
                // is built.
                ApiResponse res = memberService.transferGoldenCard(userSession.getToken());
                if (isViewAttached()) {
                    view.showResult(res);
                }
            }
        });
    }
}
