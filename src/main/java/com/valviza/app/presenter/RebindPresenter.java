/*
 * Loads member info and rebinds the account through ProductApi, reporting to a ShippingView.
 * showProduct fetches MemberInfo with the session token and shows it. showProductDetail sends the
 * token, language and TypedValue to rebind, saves the resulting VerificationResult in the session,
 * then calls showNoShipping. Both run in the base class's runWithErrorHandling and reach the view
 * only while it is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.views.ProductView;
import com.valviza.app.views.ShippingView;

public class RebindPresenter extends BasePresenter<ShippingView> implements ProductView {
    ProductApi rebindService;

    @Override
    public void showProduct() {
        runWithErrorHandling("[RebindPresenter:getProfile]", () -> {
            MemberInfo memberInfo = rebindService.fetchMemberInfo(userSession.getToken());
            if (isViewAttached()) {
                view.showShipping(memberInfo);
            }
        });
    }

    @Override
    public void showProductDetail(TypedValue requestData) {
        runWithErrorHandling("[RebindPresenter:bind]", () -> {
            VerificationResult cartItemList = rebindService.rebind(userSession.getToken(), userSession.getLanguage(), requestData);
            // Stored before the view check, so the session updates even when no view is attached.
            userSession.saveVerificationResult(cartItemList);
            if (isViewAttached()) {
                view.showNoShipping();
            }
        });
    }
}
