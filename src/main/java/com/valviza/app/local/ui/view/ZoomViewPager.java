/*
 * Both touch entry points call the ViewPager versions unchanged and catch only
 * IllegalArgumentException, so any other exception still propagates to the caller.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable images. A pinch inside a page can hand the pager a pointer index it no
 * longer has, and ViewPager then throws IllegalArgumentException; such an event is dropped.
 */
public class ZoomViewPager extends ViewPager {

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over the gesture, which leaves it with
            // the zoomed page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as not consumed.
            return false;
        }
    }
}
