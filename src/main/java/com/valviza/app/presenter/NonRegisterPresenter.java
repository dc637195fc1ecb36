/*
 * Sends a DeviceDetailsRequest with the session language to ProductApi.nonRegister, saves the
 * returned VerificationResult in the session, then notifies the attached EmptyView. showCategory
 * hands doNonRegister, with a label string, to the base class's runWithErrorHandling. Whatever
 * doNonRegister throws, including ApiException and UnknownException, leaves through that wrapper.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.CategoryView;
import com.valviza.app.views.EmptyView;

public class NonRegisterPresenter extends BasePresenter<EmptyView> implements CategoryView {

    ProductApi nonRegisterService;

    @Override
    public void showCategory(DeviceDetailsRequest requestData) {
        runWithErrorHandling("[NonRegisterPresenter:nonRegister]", () -> doNonRegister(requestData));
    }

    private void doNonRegister(DeviceDetailsRequest requestData) throws ApiException, UnknownException {
        VerificationResult cartItemList = nonRegisterService.nonRegister(userSession.getLanguage(), requestData);
        // Saved before the view check, so the result is stored even when no view is attached.
        userSession.saveVerificationResult(cartItemList);
        if (isViewAttached()) {
            view.showEmpty();
        }
    }
}
