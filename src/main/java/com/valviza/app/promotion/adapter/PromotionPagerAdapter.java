/*
 * Pager adapter with one page per PromotionGroup. Each page is titled with the group's name and
 * shows a PromotionCategoryFragment built for that group.
 */
package com.valviza.app.promotion.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.module.promotion.ui.fragment.PromotionCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class PromotionPagerAdapter extends FragmentStatePagerAdapter {

	private List<PromotionGroup> promotionGroups = new ArrayList<>();

	public PromotionPagerAdapter(FragmentManager fm, List<PromotionGroup> promotionGroups) {
		super(fm);
		// The caller's list is stored as given, not copied, and it replaces the initial empty
		// list.
		this.promotionGroups = promotionGroups;
	}

	@Override
	public int getCount() {
		return promotionGroups.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return promotionGroups.get(position).getName();
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment on each call, with the group at this position as its category.
		PromotionCategoryFragment.PromotionCategoryFragmentBuilder builder = PromotionCategoryFragment.builder();
		builder.withCategory(promotionGroups.get(position));
		return builder.build();
	}

}
