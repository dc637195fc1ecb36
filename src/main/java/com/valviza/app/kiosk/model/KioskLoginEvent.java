/*
 * Carries a kiosk login code string, set at construction and only read afterwards.
 */
package com.valviza.app.kiosk.model;

public class KioskLoginEvent {

	private String code;

	public KioskLoginEvent(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
