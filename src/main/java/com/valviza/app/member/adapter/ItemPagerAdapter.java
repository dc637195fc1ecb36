/*
 * Pages between two redemption fragments for one Voucher: page 0 is a RedemptionPickFragment and
 * page 1 is a RedemptionProcessPaymentFragment. Both builders receive the same item, and the
 * constructor's position value as their bonus point, so the two pages share their inputs.
 */
package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.local.model.Voucher;
import com.valviza.app.module.member.ui.fragment.RedemptionPickFragment;
import com.valviza.app.module.member.ui.fragment.RedemptionProcessPaymentFragment;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {

    private Voucher item;
    private int position;

    public ItemPagerAdapter(FragmentManager fm, Voucher item, int position) {
        super(fm);
        this.item = item;
        this.position = position;
    }

    @Override
    public Fragment getItem(int i) {
        // Only index 0 gets the pick fragment. Every other index, which with a getCount of 2 means
        // index 1, gets the payment fragment.
        if (i == 0) {
            RedemptionPickFragment.Builder builder = RedemptionPickFragment.newBuilder();
            builder.setBonusPoint(position);
            builder.setRedeemedItem(item);
            return builder.build();
        }

        RedemptionProcessPaymentFragment.Builder builder = RedemptionProcessPaymentFragment.newBuilder();
        builder.setBonusPoint(position);
        builder.setRedeemedItem(item);
        return builder.build();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
