/*
 * Presenter that sends a RegistrationRequest through ConfigApi inside runWithErrorHandling and
 * passes the QrCodeResponse it gets back to the CouponView.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.views.CouponView;
import com.valviza.app.views.WishlistView;
import com.valviza.app.local.api2.ConfigApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.QrCodeResponse;
import com.valviza.app.local.model.RegistrationRequest;

public class CheckoutFinishPresenter extends BasePresenter<CouponView> implements WishlistView {
    ConfigApi checkoutService;

    @Override
    public void showWishlist(final RegistrationRequest request) {
        runWithErrorHandling("[CheckoutFinishPresenter:couponPaymentForOrderId]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The request is forwarded as given; no session token or language is added here.
                QrCodeResponse qrCodeRes = checkoutService.fetchConfig(request);
                view.showCoupon(qrCodeRes);
            }
        });
    }
}
