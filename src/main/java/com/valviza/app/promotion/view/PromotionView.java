package com.valviza.app.promotion.view;

import com.valviza.app.base.presenter.MvpPresenter;

/**
 * Presenter contract for the promotion screen; results are delivered to a PromotionListView.
 */
public interface PromotionView extends MvpPresenter<PromotionListView> {

	/**
	 * Get the list of promotion
	 *
	 * @param subTitle      the default promotion name
	 * @param membersUsableOnly retrieve the members usable only promotion
	 */
	void getPromotions(String subTitle, boolean membersUsableOnly);
}
