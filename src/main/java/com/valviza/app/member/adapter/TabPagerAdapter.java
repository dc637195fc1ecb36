/*
 * Two renewal pages are fed the same MemberWithItems: page 0 builds a BonusPointRenewalFragment
 * and page 1 a PaymentRenewalFragment. Each fragment receives data through its builder's info call
 * before build.
 */
package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.module.member.ui.fragment.BonusPointRenewalFragment;
import com.valviza.app.module.member.ui.fragment.PaymentRenewalFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private MemberWithItems data;

    public TabPagerAdapter(FragmentManager fm, MemberWithItems data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                BonusPointRenewalFragment.FragmentBuilder_ bonusPointBuilder = BonusPointRenewalFragment.builder();
                bonusPointBuilder.info(data);
                return bonusPointBuilder.build();
            case 1:
                PaymentRenewalFragment.FragmentBuilder_ paymentBuilder = PaymentRenewalFragment.builder();
                paymentBuilder.info(data);
                return paymentBuilder.build();
        }

        // Reached only for indexes other than 0 and 1. A FragmentStatePagerAdapter requests only
        // positions below getCount, which is 2, so the pager does not ask for those indexes.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
