/*
 * Runs a points redemption through ProductApi for a ReceiptView. showOrderItem creates a
 * redemption order, stores its id in the session and gives the view the payment URL.
 * showOrderStatus looks an order up by reference and, once it is paid, calls showOrderFlag to
 * complete it. showOrderFlag clears the stored order id on success and picks the view callback by
 * the test flag, while showOrderList reads the member's available bonus points. Each body runs in
 * the base class's runWithErrorHandling and touches the view only while it is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.views.OrderListView;
import com.valviza.app.views.ReceiptView;

public class RedemptionProcessPresenter extends BasePresenter<ReceiptView> implements OrderListView {

    ProductApi redemptionService;


    @Override
    public void showOrderList() {
        runWithErrorHandling("[RedemptionProcessPresenter:getBonusPoint]", () -> {
            MemberInfo newMemberReceipt = redemptionService.fetchMemberInfo(userSession.getToken());
            if (isViewAttached()) {
                view.showReceiptCount(newMemberReceipt.getAvailableBonusPoint());
            }
        });
    }

    @Override
    public void showOrderStatus(String refNo, boolean testMode) {
        runWithErrorHandling("[RedemptionProcessPresenter:removePreviousRedemption]", () -> {
            // The create flag is false here, and only refNo and the language come from the caller.
            PaymentOrder redemptionOrder = redemptionService.redeemOrder(userSession.getToken(), false, refNo, "", -1, "", 0, userSession.getLanguage());
            if (redemptionOrder.isPaid()) {
                // This is a virtual call, so if a subclass overrides showOrderFlag, the override
                // is what runs.
                showOrderFlag(redemptionOrder.getOrderId(), testMode);
            } else {
                if (isViewAttached()) {
                    view.showReceipt();
                }
            }
        });
    }

    @Override
    public void showOrderItem(String productId, int productColor, String productSize, int quantity, String productColorSize) {
        runWithErrorHandling("[RedemptionProcessPresenter:createRedeemOrder]", () -> {
            // Arguments go to redeemOrder in a different order from this method's parameters:
            // productColorSize before productSize, then productColor, productId and quantity.
            PaymentOrder redemptionOrder = redemptionService.redeemOrder(userSession.getToken(), true, productColorSize, productSize, productColor, productId, quantity, userSession.getLanguage());
            // The order id is stored before the view check, so it is kept even when no view is
            // attached.
            userSession.setRedeemOrderId(redemptionOrder.getOrderId());
            if (isViewAttached()) {
                view.showReceiptDetail(redemptionOrder.getPaymentUrl(), productId);
            }
        });
    }

    @Override
    public void showOrderFlag(String orderId, boolean test) {
        runWithErrorHandling("[RedemptionProcessPresenter:redeem]", () -> {
            TokenResponse redemptionResult = redemptionService.fetchRecommendations(userSession.getToken(), orderId);
            // Only a non-null, successful result does anything. Success with test true calls
            // showReceiptEmpty, and success with test false calls showReceiptError. A null or
            // unsuccessful result leaves both the stored order id and the view untouched.
            if (redemptionResult != null && redemptionResult.isSuccess() && test) {
                userSession.setRedeemOrderId("");
                if (isViewAttached()) {
                    view.showReceiptEmpty();
                }
            } else if (redemptionResult != null && redemptionResult.isSuccess()) {
                userSession.setRedeemOrderId("");
                if (isViewAttached()) {
                    view.showReceiptError();
                }
            }
        });
    }
}
