/*
 * Loads promotion groups for the session's token and language and can keep only the promotions
 * members may use. It then puts a combined group first and hands the list to an attached view. A
 * null response is shown as an empty list, with no combined group.
 */
package com.valviza.app.promotion.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.promotion.view.PromotionListView;
import com.valviza.app.promotion.view.PromotionView;
import com.valviza.app.local.api2.CatalogService;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PromotionPresenter extends BasePresenter<PromotionListView> implements PromotionView {

	public PromotionPresenter() {
	}

	CatalogService promotionRepository;

	// Builds a group with id 0 that holds the promotions of all the given groups
	private PromotionGroup buildGroup(final String subTitle, List<PromotionGroup> groups) {
		PromotionGroup group = new PromotionGroup();
		group.setId(0);
		group.setName(subTitle);
		// Flattens the groups' lists in order: groups A [a1, a2] and B [b1] give [a1, a2, b1].
		// blockingGet returns at once because fromIterable emits synchronously.
		group.setPromotionList(io.reactivex.Observable.fromIterable(groups).flatMap(new Function<PromotionGroup, io.reactivex.Observable<Promotion>>() {
			@Override
			public io.reactivex.Observable<Promotion> apply(PromotionGroup item) throws Exception {
				return io.reactivex.Observable.fromIterable(item.getPromotionList());
			}
		}).toList().blockingGet());
		return group;
	}

	@Override
	public void getPromotions(final String subTitle, final boolean membersUsableOnly) {
		runWithErrorHandling("[PromotionPresenter:getPromotions]", new ThrowingAction() {
			@Override
			public void run() throws ApiException, UnknownException {
				List<PromotionGroup> promotions;
				promotions = promotionRepository.getPromotions(userSession.getToken(), userSession.getLanguage());
				if (promotions == null) {
					if (isViewAttached()) {
						view.showPromotions(new ArrayList<PromotionGroup>());
					}
					return;
				}
				// Replaces each group's list in place, so the combined group built below also
				// holds only member-usable promotions. A null memberUsed counts as not usable.
				if (membersUsableOnly) {
					for (PromotionGroup group : promotions) {
						List<Promotion> list = new ArrayList<>();
						for (Promotion promotion : group.getPromotionList()) {
							if (promotion.getMemberUsed() != null && promotion.getMemberUsed()) {
								list.add(promotion);
							}
						}
						group.setPromotionList(list);
					}
				}
				// Built after filtering and inserted at index 0, so it comes first and is not part
				// of its own flattening.
				promotions.add(0, buildGroup(subTitle, promotions));
				if (isViewAttached()) {
					view.showPromotions(promotions);
				}
			}
		});
	}

}
