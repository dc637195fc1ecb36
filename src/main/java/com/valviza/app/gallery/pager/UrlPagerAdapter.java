package com.valviza.app.gallery.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.s;

import com.valviza.app.gallery.ui.ImageViewerFragment;

/**
 * Pager adapter with one image page per URL.
 */
public class UrlPagerAdapter extends s {

    private String[] urls;

    public UrlPagerAdapter(m_2 fm, String[] urls) {
        super(fm, 1);
        this.urls = urls;
    }

    @Override
    public int c() {
        // The page count always equals the number of URLs.
        return urls.length;
    }

    @Override
    public Fragment p(int position) {
        // The position goes into the page so that tap events report which page sent them.
        return ImageViewerFragment.newBuilder()
                .setImageUrl(urls[position])
                .setPosition(position)
                .build();
    }
}
