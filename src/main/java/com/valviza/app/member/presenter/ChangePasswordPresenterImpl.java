/*
 * Changes the member password on the server using the session token, stores the token the server
 * returns, and then tells the view if one is still attached.
 */
package com.valviza.app.member.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.member.contract.ChangePasswordPresenter;
import com.valviza.app.member.contract.ChangePasswordView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public class ChangePasswordPresenterImpl extends BasePresenter<ChangePasswordView> implements ChangePasswordPresenter {
    ProductApi memberRepository;

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        runWithErrorHandling("[ChangePasswordPresenter:changePassword]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                TokenResponse tokenResponse = memberRepository.changePassword(userSession.getToken(), oldPassword, newPassword);
                // The returned token replaces the session's token even when no view is attached,
                // so later calls use it; in that case only the callback is skipped.
                userSession.setToken(tokenResponse.getToken());
                if (isViewAttached()) {
                    view.onPasswordChanged();
                }
            }
        });
    }
}
