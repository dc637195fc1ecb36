/*
 * Two actions, both run through runWithErrorHandling. showMemberEmpty loads coupons with the
 * session token and language and shows them. showMemberCard submits the given cart through
 * orderService.submitOrder and shows the response data only when it reports success.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.CouponView;
import com.valviza.app.feature.order.contract.MemberView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Coupon2;

import java.util.List;

public class OrderCouponPresenter extends BasePresenter<CouponView> implements MemberView {

    RemoteApi orderService;

    ProductApi couponService;

    /**
     * The list is passed to the view as returned, with no filtering, so an empty list is shown as
     * empty.
     */
    private void loadRecord() throws ApiException, UnknownException {
        List<Coupon2> response =
                couponService.fetchCoupons(userSession.getToken(), userSession.getLanguage());

        if (isViewAttached()) {
            view.showCoupons(response);
        }
    }

    private void persistOrder(CheckoutBasket cart) throws ApiException, UnknownException {
        ApiResponse res = orderService.submitOrder(userSession.getToken(), cart);

        // On a response that is not successful, the method returns without calling the view, so
        // the view is never told that the order was rejected.
        if (!res.isSuccess()) {
            return;
        }

        if (isViewAttached()) {
            view.showOrderResult(res.getData());
        }
    }

    @Override
    public void showMemberEmpty() {
        runWithErrorHandling("[OrderCouponPresenter:getRecord]", this::loadRecord);
    }

    @Override
    public void showMemberCard(CheckoutBasket c) {
        // The cart passed in is submitted as given; the session cart is not read.
        runWithErrorHandling("[OrderCouponPresenter:saveOrder]", () -> persistOrder(c));
    }
}
