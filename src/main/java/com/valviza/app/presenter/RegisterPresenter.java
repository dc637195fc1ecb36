/*
 * Handles member registration through ProductApi for a RefundView. showPromotion registers a
 * profile and shows a time parsed from the response, and showPromotionDetail checks a payment and
 * remembers the id of an unpaid order. showPromotionHint, showPromotionEnd and showPromotionList
 * each send RegisterData to a different service call, save the VerificationResult in the session
 * and clear the stored register order id. All bodies run in the base class's runWithErrorHandling
 * and reach the view only while it is attached. fillDefaults sets an empty MartialStatus before
 * three of the calls.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.views.PromotionView;
import com.valviza.app.views.RefundView;

public class RegisterPresenter extends BasePresenter<RefundView> implements PromotionView {

    ProductApi registerService;

    @Override
    public void showPromotion(RegisterData profile) {
        runWithErrorHandling("[RegisterPresenter:register]", () -> {
            fillDefaults(profile);

            ApiResponse basketList = registerService.register(userSession.getLanguage(), profile);
            if (isViewAttached()) {
                // The data string is parsed as a long; for example, "120" gives 120. A null or
                // non-numeric string makes parseLong throw, so showRefundTime is skipped.
                view.showRefundTime(Long.parseLong(basketList.getData()));
            }
        });
    }

    @Override
    public void showPromotionDetail(String paymentId, String paymentMethod, String storeLocation, String tranId, boolean amount, Long basketList) {
        runWithErrorHandling("[RegisterPresenter:checkRegister]", () -> {
            // Arguments reach checkRegister in a different order from this method's parameters:
            // paymentMethod, tranId and storeLocation, then the language, paymentId and
            // basketList.
            PaymentOrder registerOrder = registerService.checkRegister(paymentMethod, tranId, storeLocation, userSession.getLanguage(), paymentId, basketList);
            // A paid order leaves the stored register order id as it was; an unpaid order replaces
            // it with this order's id.
            if (!registerOrder.isPaid()) {
               userSession.setRegisterOrderId(registerOrder.getOrderId());
            }
            if (isViewAttached()) {
                view.showRefundList(registerOrder, amount);
            }
        });
    }

    @Override
    public void showPromotionHint(RegisterData registerInput) {
        runWithErrorHandling("[RegisterPresenter:register]", () -> {
            fillDefaults(registerInput);

            VerificationResult registerResult = registerService.verifyRegister(userSession.getLanguage(), registerInput);

            userSession.saveVerificationResult(registerResult);
            // The id is cleared only after verifyRegister returns without throwing and its result
            // has been saved.
            userSession.setRegisterOrderId("");

            if (isViewAttached()) {
                view.showRefund(registerResult);
            }
        });
    }

    @Override
    public void showPromotionEnd(RegisterData registerInput) {
        runWithErrorHandling("[RegisterPresenter:register]", () -> {
            fillDefaults(registerInput);

            VerificationResult registerResult = registerService.registerMember(userSession.getLanguage(), registerInput);

            userSession.saveVerificationResult(registerResult);
            userSession.setRegisterOrderId("");

            if (isViewAttached()) {
                view.showRefund(registerResult);
            }
        });
    }

    @Override
    public void showPromotionList(RegisterData registerInput) {
        runWithErrorHandling("[RegisterPresenter:promotionRegister]", () -> {
            // Unlike the other register calls, this one sends registerInput without running
            // fillDefaults.
            VerificationResult registerResult = registerService.registerPromotion(userSession.getLanguage(), registerInput);

            userSession.saveVerificationResult(registerResult);
            userSession.setRegisterOrderId("");

            if (isViewAttached()) {
                view.showRefund(registerResult);
            }
        });
    }

    /**
     * Changes the caller's RegisterData in place. A null or empty MartialStatus becomes "D", and
     * any other value is kept, so the service call that follows always receives a non-empty value.
     */
    private void fillDefaults(RegisterData input) {
        if (input.getMartialStatus() == null || input.getMartialStatus().isEmpty()) {
            input.setMartialStatus("D");
        }
    }


}
