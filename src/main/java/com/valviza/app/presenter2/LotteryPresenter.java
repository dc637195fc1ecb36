/*
 * Fetches lottery data for a transaction number through repository8 and passes it to an attached
 * view. showReceipt calls getStatus and hands the response to addCoupon, while showReceiptError
 * calls getResult and hands it to removeCoupon. Both run inside runWithErrorHandling under their
 * own tag, and repository8 is not assigned in this class.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.CouponListView;
import com.valviza.app.feature.order.contract.ReceiptView;
import com.valviza.app.local.api2.CatalogService;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.LotteryResponse;

public class LotteryPresenter extends BasePresenter<CouponListView> implements ReceiptView {

    CatalogService repository8;

    @Override
    public void showReceipt(final String transactionNo) {
        // The lambda lets hitLottery's checked ApiException and UnknownException pass out to
        // runWithErrorHandling.
        runWithErrorHandling("[LotteryPresenter:lotteryHit]", () -> hitLottery(transactionNo));
    }

    @Override
    public void showReceiptError(final String transactionNo) {
        runWithErrorHandling("[LotteryPresenter:lotteryCheck]", () -> checkLottery(transactionNo));
    }

    private void hitLottery(final String transactionNo) throws ApiException, UnknownException {
        final LotteryResponse status = repository8.getStatus(userSession.getToken(), transactionNo);
        // The view is checked after the request, since it may have detached while the call ran.
        if (isViewAttached()) {
            view.addCoupon(status);
        }
    }

    private void checkLottery(final String transactionNo) throws ApiException, UnknownException {
        final LotteryResponse status = repository8.getResult(userSession.getToken(), transactionNo);
        // The same attachment check guards removeCoupon after getResult returns.
        if (isViewAttached()) {
            view.removeCoupon(status);
        }
    }
}
