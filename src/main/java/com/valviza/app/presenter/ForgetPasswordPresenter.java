/*
 * Presenter for password recovery: it sends the username request with the session language through
 * ProductApi inside runWithErrorHandling, then asks the attached RefreshView to refresh.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.views.FilterView;
import com.valviza.app.views.RefreshView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.request.UsernameRequest;

public class ForgetPasswordPresenter extends BasePresenter<RefreshView> implements FilterView {
    ProductApi memberService;

    @Override
    public void showFilters(final UsernameRequest username) {
        runWithErrorHandling("[ForgetPasswordPresenter:retrievePassword]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The call's return value is ignored; the view is refreshed only when the call
                // completes without throwing.
                memberService.retrievePassword(userSession.getLanguage(), username);
                if (isViewAttached()) {
                    view.refresh();
                }
            }
        });
    }
}
