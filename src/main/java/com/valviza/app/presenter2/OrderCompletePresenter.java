/*
 * Loads order detail and card payment data through repository5 and passes each result to an
 * attached view. showLogin calls fetchFlag with the session token and false and hands the result
 * to showOrderItem. setCredentials calls updateSetting with the token, the order name and the
 * flag, then hands the result to showOrderDetail. Both run inside runWithErrorHandling under their
 * own tag, and repository5 is not assigned in this class.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.AccountView;
import com.valviza.app.feature.order.contract.OrderActionView;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;

public class OrderCompletePresenter extends BasePresenter<OrderActionView> implements AccountView {

    RemoteApi repository5;

    @Override
    public void showLogin() {
        runWithErrorHandling("[OrderCompletePresenter:payCard]", () -> payByCard());
    }

    @Override
    public void setCredentials(final String orderName, final boolean b) {
        // The order name and flag are passed on to updateSetting unchanged.
        runWithErrorHandling("[OrderCompletePresenter:getOrder]", () -> fetchOrder(orderName, b));
    }

    private void fetchOrder(final String orderName, final boolean b) throws ApiException, UnknownException {
        final OrderDetail detail = repository5.updateSetting(userSession.getToken(), orderName, b);
        // The view is checked after the request, since it may have detached while the call ran.
        if (isViewAttached()) {
            view.showOrderDetail(detail);
        }
    }

    private void payByCard() throws ApiException, UnknownException {
        // The second argument is always false here, whatever the caller's state.
        final CardPayment payment = repository5.fetchFlag(userSession.getToken(), false);
        if (isViewAttached()) {
            view.showOrderItem(payment);
        }
    }
}
