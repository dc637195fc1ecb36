/*
 * Holds the state of an image gallery screen and builds its pager. setupViewPager wraps imageUrls
 * in a UrlPagerAdapter, opens at startIndex and links the indicator, while shareContent sends
 * shareText as plain text only when sharing is enabled.
 */
package com.valviza.app.module.gallery.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.gallery.pager.UrlPagerAdapter;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.valviza.app.local.ui.view.ZoomViewPager;

public class BaseGalleryActivity
    extends BaseActivity
{

    ZoomViewPager pager;
    ImageView shareButton;
    CustomIndicator indicator;
    protected UrlPagerAdapter adapter;
    protected String[] imageUrls;
    protected int startIndex = 0;
    protected boolean showShare = false;
    protected String shareText;

    void setupViewPager() {
        // The share button is hidden only when showShare is false; shareContent checks the same
        // flag, so a hidden button and a disabled share always agree.
        if (!showShare) {
            shareButton.setVisibility(View.GONE);
        }
        adapter = new UrlPagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startIndex);
        pager.setOffscreenPageLimit(5);
        indicator.setupViewPager(pager);
    }

    void closeActivity() {
        finish();
    }

    void shareContent() {
        if (showShare) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            i.setType("text/plain");
            startActivity(i);
        }
    }

    @Override
    protected String getScreenTitle() {
        return "";
    }

}
