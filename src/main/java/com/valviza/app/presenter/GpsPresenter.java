/*
 * Sends a branch name with latitude and longitude through AccountApi.registerAccount and hands the
 * returned Branch to the attached CartItemView. showRegister passes fetchGps, with a label string,
 * to the base class's runWithErrorHandling. fetchGps shows the result only while a view is
 * attached, so a reply that arrives after detaching is dropped.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.CartItemView;
import com.valviza.app.views.RegisterView;

public class GpsPresenter extends BasePresenter<CartItemView> implements RegisterView {

    /**
     * Not set here; a subclass has to assign it before showRegister is called.
     */
    AccountApi gpsService;

    @Override
    public void showRegister(String branchName, String latitude, String longitude) {
        runWithErrorHandling("[GpsPresenter:getGps]", () -> fetchGps(branchName, latitude, longitude));
    }

    private void fetchGps(String branchName, String latitude, String longitude) throws ApiException, UnknownException {
        Branch branch = gpsService.registerAccount(branchName, latitude, longitude);
        if (isViewAttached()) {
            view.showCartItem(branch);
        }
    }
}
