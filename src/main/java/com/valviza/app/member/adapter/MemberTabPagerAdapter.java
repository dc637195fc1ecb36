/*
 * Tab pages whose count and titles both come from the titles array, so the array's length alone
 * decides how many tabs appear.
 */
package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.module.member.ui.fragment.RecordListFragment;
import com.valviza.app.module.member.ui.fragment.RedeemedListFragment;
import com.valviza.app.module.member.ui.fragment.RewardListFragment;

public class MemberTabPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public MemberTabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Index 0 is the reward list and index 1 the redeemed list. Every higher index gets a
        // record list, so with five titles, pages 2 to 4 would all show a RecordListFragment.
        if (position == 0) {
            return RewardListFragment.builder().build();
        } else if (position == 1) {
            return RedeemedListFragment.builder().build();
        }

        return RecordListFragment.builder().build();
    }
}
