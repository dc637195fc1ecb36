/*
 * Feeds a view pager one TutorialFragment per entry of an int array, passing that entry as the
 * fragment's resource argument, so the array's length sets the page count.
 */
package com.valviza.app.gallery.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.gallery.ui.TutorialFragment;

public class IdPagerAdapter extends FragmentStatePagerAdapter {

    private int[] ids;

    public IdPagerAdapter(FragmentManager fm, int[] ids) {
        super(fm);
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes straight into ids, so it must lie in 0 to getCount() minus 1.
        return TutorialFragment.newBuilder()
                .setResource(ids[position])
                .build();
    }
}
