package com.valviza.app.gallery.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.s;

import com.valviza.app.gallery.ui.TutorialFragment;

/**
 * Pager adapter with one tutorial page per resource id.
 */
public class IdPagerAdapter extends s {

    private int[] ids;

    public IdPagerAdapter(m_2 fm, int[] ids) {
        super(fm);
        this.ids = ids;
    }

    @Override
    public int c() {
        // The page count always equals the number of ids.
        return ids.length;
    }

    @Override
    public Fragment p(int position) {
        // Each page gets the id at its own position.
        return TutorialFragment.newBuilder()
                .setResource(ids[position])
                .build();
    }
}
