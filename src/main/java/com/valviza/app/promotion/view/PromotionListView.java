/*
 * Receives loaded promotion groups from the presenter.
 */
package com.valviza.app.promotion.view;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.PromotionGroup;

import java.util.List;

/**
 * The interface of the promotion list
 */
public interface PromotionListView extends ResultCallback {

	/**
	 * Gets an empty list when the service returns none.
	 */
	void showPromotions (List<PromotionGroup> promotions);
}
