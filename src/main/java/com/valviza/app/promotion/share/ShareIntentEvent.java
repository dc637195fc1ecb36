package com.valviza.app.promotion.share;

import android.content.Intent;

/**
 * The event carrying the intent used to show the share dialog
 */
public class ShareIntentEvent {

	private Intent intent;

	/**
	 * The intent is stored as passed, so later changes to it show here.
	 */
	public ShareIntentEvent(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

}
