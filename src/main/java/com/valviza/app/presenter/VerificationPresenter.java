/*
 * Drives verification: showPoints asks the server to resend a code by email or SMS, and
 * showPointsHistory sends an activate request with title and url and stores the outcome in the
 * user session. The view is told only after the request succeeds and only while it is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.views.PointsView;
import com.valviza.app.views.TrackingView;

public class VerificationPresenter extends BasePresenter<TrackingView> implements PointsView {

    ProductApi verificationService;

    @Override
    public void showPoints(final String title, final String couponNo) {
        runWithErrorHandling("[VerificationPresenter:resend]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                // Only the exact, case-sensitive string email picks the email path; any other
                // value, such as EMAIL or sms, resends by SMS, and a null title throws
                // NullPointerException here.
                if (title.equals("email")){
                    verificationService.resendEmail(userSession.getLanguage(), userSession.getToken(), couponNo);
                }else {
                    verificationService.resendSms(userSession.getLanguage(), userSession.getToken(), couponNo);
                }
                if (isViewAttached()) {
                    view.showTrackingEmpty();
                }
            }
        });
    }

    @Override
    public void showPointsHistory(final String title, final String url) {
        runWithErrorHandling("[VerificationPresenter:activate]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final VerificationResult result = verificationService.activate(userSession.getToken(), title, url);
                // The result is saved to the session before the view is notified, so the view can
                // read it when showTracking runs.
                userSession.saveVerificationResult(result);
                if (isViewAttached()) {
                    view.showTracking();
                }
            }
        });
    }
}
