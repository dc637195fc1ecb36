/*
 * Turns the gallery into an advertisement carousel. setupViewPager loads the advertisement list
 * from repository and feeds its images to the base pager, scheduleNextPage advances the pager with
 * wrap-around, and onGallerySelected routes a tapped advertisement's link. onResume starts the
 * slide chain and onPause cancels tasks tagged "adv".
 */
package com.valviza.app.module.gallery.ui.activity;

import com.valviza.app.gallery.event.PositionEvent;
import com.valviza.app.local.model2.StringValue;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.Advertisement;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.UiThreadExecutor;

public class AutoSlideGalleryActivity
    extends BaseGalleryActivity
{

    private List<Advertisement> items = new ArrayList();

    /**
     * Builds one URL per advertisement in list order, so three items give a three-element array
     * and an empty list gives an empty array.
     */
    private String[] collectImageUrls() {
        String[] urlList = new String[items.size()];
        for (int i = 0; (i<items.size()); i ++) {
            urlList[i] = items.get(i).getImage();
        }
        return urlList;
    }

    @Override
    protected void setupViewPager() {
        // items and imageUrls must be set before super.setupViewPager, because the adapter is
        // built from imageUrls.
        items = repository.getContent().getAdvertiseList();
        imageUrls = collectImageUrls();
        super.setupViewPager();
    }

    // Moves to the next page, wrapping to the first, and schedules the following move.
    void scheduleNextPage() {
        if (pager!= null) {
            int current = pager.getCurrentItem();
            if (current!= -1) {
                // With 3 items, page 2 wraps to 0 and page 0 moves to 1; with no items, size-1 is
                // -1, so any page goes to 0.
                if (current >= (items.size()-1)) {
                    current = 0;
                } else {
                    current += 1;
                }
                pager.setCurrentItem(current);
                scheduleNextPage();
            }
        }
    }

    @Subscribe
    public void onGallerySelected(PositionEvent event) {
        Advertisement advertisement = items.get(event.getPosition());
        String link = advertisement.getLink();
        if ((link!= null)&&(!link.trim().isEmpty())) {
            try {
                String protocol = link.substring(0, 4);
                if (!"http".equalsIgnoreCase(protocol)) {
                    // A non-http link closes the gallery and is handed to bus.post as a StringValue.
                    finish();
                    bus.post(new StringValue(link));
                } else {
                    createChromeTab(new TextValue(advertisement.getLink()));
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UiThreadExecutor.cancelAll("adv");
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleNextPage();
    }

}
