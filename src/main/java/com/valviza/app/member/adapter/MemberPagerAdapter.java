/*
 * Two fixed pages, a CouponGridFragment then a CouponListFragment, each built fresh with no
 * arguments. Titles are read by position, so the array needs at least two entries even though its
 * length does not set the page count.
 */
package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.module.member.ui.fragment.CouponGridFragment;
import com.valviza.app.module.member.ui.fragment.CouponListFragment;

public class MemberPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public MemberPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CouponGridFragment.builder().build();
        }

        return CouponListFragment.builder().build();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
