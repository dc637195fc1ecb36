/*
 * Presenter for bonus-point redemption: each of its three entry points runs one ProductApi call
 * inside runWithErrorHandling with the session token (and language where the call takes it), then
 * reports the result to the attached AccountView. The stored redeem order id in userSession is the
 * shared state here; the redeem check and the error path can both reset it to an empty string.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.views.AccountView;
import com.valviza.app.views.SettingsView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.RewardsSummary;

public class BonusPointRedemptionPresenter extends BasePresenter<AccountView> implements SettingsView {
    /**
     * Must be assigned before any entry point runs, since every action dereferences it; the
     * Background subclass sets it in its constructor.
     */
    ProductApi memberService;

    @Override
    public void showSetting(final String orderId) {
        runWithErrorHandling("[BonusPointRedemptionPresenter:checkRedemptionItem]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // Fixed arguments go with the order id, so the only inputs that vary are the
                // token, the order id and the session language.
                PaymentOrder redeemOrder = memberService.redeemOrder(userSession.getToken(),
                        false, orderId, "", -1, "", 0, userSession.getLanguage());
                // A paid order with no view attached does nothing, while an unpaid order still
                // clears the stored id below even when the view is gone.
                if (redeemOrder.isPaid() && isViewAttached()) {
                    view.showAccountMessage(redeemOrder.getOrderId());
                } else if (!redeemOrder.isPaid()) {
                    // Clearing happens before the view check, so session state is reset whether or
                    // not anything is shown.
                    userSession.setRedeemOrderId("");

                    if (isViewAttached()) {
                        view.showAccountEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void showSettingError(final String orderId) {
        runWithErrorHandling("[BonusPointRedemptionPresenter:redeem]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // If this call throws, the stored redeem id is left unchanged because the clear
                // below is never reached.
                memberService.fetchRecommendations(userSession.getToken(), orderId);
                userSession.setRedeemOrderId("");

                if (isViewAttached()) {
                    view.showAccountError();
                }
            }
        });
    }

    @Override
    public void showSettingsSaved() {
        runWithErrorHandling("[BonusPointRedemptionPresenter:getRedemptionDetails]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // Only this action reads the details; it writes nothing to the session.
                RewardsSummary details = memberService.getRedemptionDetails(userSession.getToken(), userSession.getLanguage());
                if (isViewAttached()) {
                    view.showAccount(details);
                }
            }
        });
    }
}
