/*
 * Presenter for kiosk login. It sends the code to the server with the current session token and
 * then tells an attached view that login succeeded. If verifyCode throws, onLoginSuccess is never
 * reached, and runWithErrorHandling gets the exception.
 */
package com.valviza.app.kiosk.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.kiosk.view.KioskLoginView;
import com.valviza.app.kiosk.view.KioskLoginViewContract;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.request.VerificationCodeRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public class KioskLoginPresenter extends BasePresenter<KioskLoginViewContract> implements KioskLoginView {

	ProductApi kioskLoginRepository;

	@Override
	public void login(final String code) {
		runWithErrorHandling("[KioskLoginPresenter:login]", new BasePresenter.ThrowingAction() {
			@Override
			public void run() throws ApiException, UnknownException {
				kioskLoginRepository.verifyCode(userSession.getToken(), new VerificationCodeRequest(code));
				// Success is reported only while a view is attached; otherwise it is dropped.
				if (isViewAttached()) {
					view.onLoginSuccess();
				}
			}
		});
	}
}
