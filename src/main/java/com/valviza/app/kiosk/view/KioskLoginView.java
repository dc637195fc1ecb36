package com.valviza.app.kiosk.view;

import com.valviza.app.base.presenter.MvpPresenter;

/**
 * Presenter contract for kiosk login; results go to KioskLoginViewContract.
 */
public interface KioskLoginView extends MvpPresenter<KioskLoginViewContract> {

	/**
	 * Log in by code
	 *
	 * @param code The code
	 */
	void login(String code);
}
