/*
 * Sends a scanned barcode with the session token, query values and id to the product API, and
 * shows the returned progress only if a view is attached. Errors go through the base class's
 * runWithErrorHandling under the scan tag.
 */
package com.valviza.app.hunt.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.hunt.contract.HuntPresenterContract;
import com.valviza.app.hunt.contract.HuntViewContract;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.Progress;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.Map;

public class HuntPresenterBase extends BasePresenter<HuntViewContract> implements HuntPresenterContract {


    /**
     * Must be set before scan runs; HuntPresenter sets it in init.
     */
    ProductApi repository3;


    /**
     * The token is read from userSession when the call is made. The fetch runs on whatever thread
     * calls scan.
     */
    private void doScan(final String barcode, Map<String, String> queries, Long fid) throws ApiException, UnknownException {
        Progress progress = repository3.fetchScan(userSession.getToken(), barcode, queries, fid);
        if (isViewAttached()) {
            view.showResult(progress);
        }
    }

    @Override
    public void scan(final Long fid, final String barcode, final Map<String, String> queries, final String pushToken) {

        // ApiException and UnknownException from doScan are handed to runWithErrorHandling with
        // this tag.
        runWithErrorHandling("[HuntPresenter:scan]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                doScan(barcode, queries, fid);
            }
        });
    }
}
