/*
 * Feeds a view pager one ImageViewerFragment per URL, passing the URL and its page index as
 * arguments so each page can report its own index when clicked.
 */
package com.valviza.app.gallery.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.gallery.ui.ImageViewerFragment;

public class UrlPagerAdapter extends FragmentStatePagerAdapter {

    private String[] urls;

    public UrlPagerAdapter(FragmentManager fm, String[] urls) {
        super(fm, 1);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is stored with the URL so the fragment can send it back in a PositionEvent;
        // it matches the index into urls.
        return ImageViewerFragment.newBuilder()
                .setImageUrl(urls[position])
                .setPosition(position)
                .build();
    }
}
