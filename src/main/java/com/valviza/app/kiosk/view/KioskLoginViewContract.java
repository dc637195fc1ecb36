package com.valviza.app.kiosk.view;

import com.valviza.app.ui.listener.ResultCallback;

/**
 * The interface of the login view
 */
public interface KioskLoginViewContract extends ResultCallback {

	/**
	 * KioskLoginPresenter calls this after verifyCode returns normally while the view is attached.
	 */
	void onLoginSuccess();

}
