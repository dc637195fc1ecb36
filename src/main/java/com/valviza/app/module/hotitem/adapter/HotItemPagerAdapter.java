/*
 * Supplies one page per HotItemCategory to a fragment-state pager: the list size sets the page
 * count, each category's name is the page title, and each page is a HotItemCategoryFragment built
 * for that category.
 */
package com.valviza.app.module.hotitem.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.module.hotitem.ui.fragment.HotItemCategoryFragment;

import java.util.List;

public class HotItemPagerAdapter extends FragmentStatePagerAdapter {

    private List<HotItemCategory> items;

    public HotItemPagerAdapter(FragmentManager fm, List<HotItemCategory> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for one; FragmentStatePagerAdapter
        // saves and restores page state on its own.
        HotItemCategoryFragment.CategoryFragmentBuilder builder = HotItemCategoryFragment.newBuilder ();
        builder.setCategory(items.get(position));
        return builder.build();
    }
}
