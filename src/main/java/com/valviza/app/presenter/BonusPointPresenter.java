/*
 * Fetches the user's bonus-point transactions with the session token and language and shows them
 * in an order view. The call runs inside runWithErrorHandling, and the result reaches the view
 * only if one is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.AddressPicker;
import com.valviza.app.views.OrderView;

public class BonusPointPresenter extends BasePresenter<OrderView> implements AddressPicker {

    // region General

    ProductApi pointService;

    // endregion

    @Override
    public void showAddresses() {

        runWithErrorHandling("[BonusPointPresenter:getBonusPointTransactions]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                BonusPointInfo bonusPointInfo = pointService.getBonusPointTransactions(
                        userSession.getToken(), userSession.getLanguage());

                // When the view has detached, the fetched BonusPointInfo is simply dropped.
                if (isViewAttached()) {
                    view.showOrder(bonusPointInfo);
                }
            }
        });
    }

}
