/*
 * Three registration pages in a fixed order, each fragment built new with no arguments whenever
 * the pager asks for it.
 */
package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.module.member.ui.fragment.RegisterPrivilegeFragment;
import com.valviza.app.module.member.ui.fragment.RegisterSecondFragment;
import com.valviza.app.module.member.ui.fragment.RegisterStepOneFragment;

public class ThreeTabPagerAdapter extends FragmentStatePagerAdapter {

    public ThreeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the privilege page, 1 is step one and 2 is the second step. With a
        // getCount of 3, the null default applies only to indexes the pager never requests.
        switch (position) {
            case 0:
                return RegisterPrivilegeFragment.builder().build();
            case 1:
                return RegisterStepOneFragment.builder().build();
            case 2:
                return RegisterSecondFragment.builder().build();
            default:
                return null;
        }
    }
}
