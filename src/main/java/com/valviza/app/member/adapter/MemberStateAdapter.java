package com.valviza.app.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.module.member.ui.fragment.MemberCardCodeHost;
import com.valviza.app.module.member.ui.fragment.MemberCardDetailsHost;

public class MemberStateAdapter extends FragmentStateAdapter {


    /**
     * Shared by every fragment this adapter creates; each receives it when built.
     */
    MemberInfo fragmentManagerState;


    /**
     * lifecycle is the host fragment's: the base class waits on it to place pages while the host's
     * state is saved, and to clean up when the host is destroyed.
     */
    public MemberStateAdapter(FragmentManager fm, Lifecycle lifecycle, MemberInfo fragmentManagerState) {
        super(fm, lifecycle);
        this.fragmentManagerState = fragmentManagerState;
    }

    /**
     * Position 0 gets the card details host; every other position gets the card code host. Both
     * receive the same MemberInfo passed to the constructor.
     */
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            MemberCardDetailsHost.Builder syncDetail = MemberCardDetailsHost.newBuilder();
            syncDetail.setProfile(fragmentManagerState);
            return syncDetail.build();
        }
        MemberCardCodeHost.Builder syncProfile = MemberCardCodeHost.newBuilder();
        syncProfile.setProfile(fragmentManagerState);
        return syncProfile.build();
    }

    /**
     * Fixed at two pages, matching the two branches of createFragment.
     */
    @Override
    public int getItemCount() {
        return 2;
    }
}
