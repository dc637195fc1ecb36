/*
 * Order-record presenter with five view callbacks. Each one wraps a private helper in
 * runWithErrorHandling. Each helper calls one orderService endpoint with the session token and
 * forwards the result to one view method only while a view is attached. saveAccount leads to
 * startPayment, showSignIn to fetchPayPasswordState, showPhoneError to fetchOrder, setRememberMe
 * to fetchPayStatus and setAgreed to fetchPayDetails.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.OrderRecordView;
import com.valviza.app.feature.order.contract.SignInView;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.PaymentResult;

public class OrderRecordPresenter extends BasePresenter<OrderRecordView> implements SignInView {

    RemoteApi orderService;

    /**
     * Sends the id and flag to updateSetting and shows the OrderDetail that comes back.
     */
    private void fetchPayDetails(String orderId, boolean flag) throws ApiException, UnknownException {
        OrderDetail res = orderService.updateSetting(userSession.getToken(), orderId, flag);

        if (isViewAttached()) {
            view.showOrderRecord(res);
        }
    }

    /**
     * Fetches one order's detail by id and shows it as a summary item.
     */
    private void fetchOrder(String orderId) throws ApiException, UnknownException {
        OrderDetail response = orderService.fetchList(userSession.getToken(), orderId);

        if (isViewAttached()) {
            view.showOrderSummaryItem(response);
        }
    }

    /**
     * Only the response's data field reaches the view, as the order title; its success flag is not
     * checked.
     */
    private void fetchPayStatus(String orderId, boolean flag) throws ApiException, UnknownException {
        ApiResponse res = orderService.updateFlag(userSession.getToken(), orderId, flag);

        if (isViewAttached()) {
            view.showOrderTitle(res.getData());
        }
    }

    /**
     * Passes false to fetchFlag, where CheckoutCartPresenter passes true, and shows the
     * CardPayment as an order entry.
     */
    private void fetchPayPasswordState() throws ApiException, UnknownException {
        CardPayment response = orderService.fetchFlag(userSession.getToken(), false);

        if (isViewAttached()) {
            view.showOrderEntry(response);
        }
    }

    /**
     * The session language goes between itemType and count in the fetchShipping call; count stays
     * a String end to end.
     */
    private void startPayment(String orderId, String itemType, String count) throws ApiException, UnknownException {
        PaymentResult result = orderService.fetchShipping(userSession.getToken(), orderId, itemType,
                userSession.getLanguage(), count);

        if (isViewAttached()) {
            view.showPaymentInfo(result);
        }
    }

    @Override
    public void saveAccount(String orderId, String itemType, String count) {
        // Two callbacks, this one and setRememberMe, pass different helpers but carry similar tag
        // strings.
        runWithErrorHandling("[OrderRecordPresenter:startPay]", () -> startPayment(orderId, itemType, count));
    }

    @Override
    public void showSignIn() {
        runWithErrorHandling("[OrderRecordPresenter:hasPayPassword]", this::fetchPayPasswordState);
    }

    @Override
    public void showPhoneError(String orderNo) {
        runWithErrorHandling("[OrderRecordPresenter:getOrders]", () -> fetchOrder(orderNo));
    }

    @Override
    public void setRememberMe(String orderNo, boolean flag) {
        runWithErrorHandling("[OrderRecordPresenter:hasPayPassword]", () -> fetchPayStatus(orderNo, flag));
    }

    @Override
    public void setAgreed(String orderNo, boolean flag) {
        runWithErrorHandling("[OrderRecordPresenter:checkPay]", () -> fetchPayDetails(orderNo, flag));
    }
}
