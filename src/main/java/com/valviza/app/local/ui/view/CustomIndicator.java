/*
 * Draws a row of page dots for a ViewPager and highlights the dot for the current page.
 * setupViewPager reads the adapter's count once, setPageCount rebuilds one FrameLayout wrapper
 * with an ImageView dot for each page, and each later page change calls setSelectedIndex. The
 * indicators list holds the dots in page order and must match the child views, which is why
 * setPageCount clears both together.
 */
package com.valviza.app.local.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.ThemeAttrs;
import com.valviza.app.util.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class CustomIndicator extends LinearLayoutCompat {
    private final List<ImageView> indicators = new ArrayList<>();

    // default size and spacing
    private int indicatorSize = 10;
    private int indicatorSpacing = 10;

    private int pageCount;
    private int selectedIndex;

    public CustomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);

        // Indices 1 and 0 are positions in ThemeAttrs.themeAttrs; they give the dot size and the
        // gap, and each falls back to 10 px when not set.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.themeAttrs, 0, 0);
        try {
            indicatorSize = a.getDimensionPixelSize(1, indicatorSize);
            indicatorSpacing = a.getDimensionPixelSize(0, indicatorSpacing);
        } finally {
            a.recycle();
        }

        // just to see something in the preview window
        if (isInEditMode()) {
            addPreviewIndicators();
        }
    }

    private FrameLayout createIndicatorLayout(int index) {
        FrameLayout wrapperLayout = new FrameLayout(getContext());
        ImageView img = createIndicatorImage();

        wrapperLayout.addView(img);
        // Adding the dot here keeps indicators in the same order as the wrappers the caller adds
        // as children.
        indicators.add(img);

        // The wrapper is 1.6 times the dot size: a size of 10 gives a 16 by 16 wrapper with the 10
        // px dot centred. Only dots after the first get a left margin, so n dots at size 10 take
        // n*16 + (n-1)*spacing pixels.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams((int)(indicatorSize*1.6f), (int)(indicatorSize*1.6f));
        if (index > 0) {
            params.setMargins(indicatorSpacing, 0, 0, 0);
        }

        wrapperLayout.setLayoutParams(params);
        return wrapperLayout;
    }

    private void addPreviewIndicators() {
        for(int i=0; i < 5; i++) {
            final FrameLayout img = createIndicatorLayout(i);
            addView(img);
            // The second preview dot is drawn 1.6 times larger; the int fields are multiplied and
            // cast back, so 10 becomes 16.
            if (i == 1) {
                final View view = img.getChildAt(0);
                final ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height *= 1.6f;
                lp.width *= 1.6f;
                view.setLayoutParams(lp);
            }
        }
    }

    private ImageView createIndicatorImage() {
        ImageView img = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(indicatorSize, indicatorSize);
        params.gravity = Gravity.CENTER;
        img.setLayoutParams(params);
        img.setImageResource(R.drawable.indicator_grey);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return img;
    }

    // set up indicators
    private void setPageCount(int count) {
        this.pageCount = count;
        // Reset before building so that setSelectedIndex treats dot 0 as both the previous and the
        // current dot. With a count of 0 the range check returns early, so the empty indicators
        // list is never read.
        selectedIndex = 0;

        removeAllViews();
        indicators.clear();

        for(int i=0; i < count; i++) {
            final FrameLayout img = createIndicatorLayout(i);
            addView(img);
        }

        setSelectedIndex(selectedIndex);
    }

    private void setSelectedIndex(int index) {
        // Positions outside 0 to pageCount-1 are ignored, which also covers calls made before any
        // pages exist.
        if (index < 0 || index > pageCount-1) {
            return;
        }

        final ImageView previousView = indicators.get(selectedIndex);
        // Both animations end at scale 1, so the visible change is the drawable swap, which
        // happens when each 150 ms animation ends rather than at once.
        previousView.animate().scaleX(1f).scaleY(1f).setDuration(150L).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                previousView.setImageResource(R.drawable.indicator_grey);
            }
        }).start();

        final ImageView currentView = indicators.get(index);
        currentView.animate().scaleX(1f).scaleY(1f).setDuration(150L).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentView.setImageResource(R.drawable.indicator);
            }
        }).start();

        selectedIndex = index;
    }

    public void setupViewPager(ViewPager viewPager) {
        // The adapter must already be set. Its count is read only here, so later adapter changes
        // do not add or remove dots, and each call adds another page listener.
        setPageCount(viewPager.getAdapter().getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }
}
