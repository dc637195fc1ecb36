/*
 * Builds a CouponItemView row by inflating holder_member_coupon_list into itself and then filling
 * the view fields it inherits. The constructor runs init, which registers this object with its own
 * notifier. onFinishInflate inflates the layout and fires that notifier, so onViewChanged looks up
 * each child by id. The view fields stay null until that sequence has run, so bind must come after
 * it.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;

public final class CouponItemLayout
        extends CouponItemView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Keeps the layout from being inflated more than once, whether build or the framework calls
     * onFinishInflate.
     */
    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * notifier is handed to OnViewChangedNotifier.replaceNotifier only for the length of this method, and the value returned first
     * is handed back at the end.
     */
    private void init() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so swapping
        // this object's notifier in first is what lets notifyViewChanged reach onViewChanged
        // later.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        Resources resources = getContext().getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            resources.getDimensionPixelSize(R.dimen.spacing_large);
            Object systemService = getContext().getSystemService(("window"));
            WindowManager windowManager = ((WindowManager) (systemService));
        }
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns a row that already has its children; constructing CouponItemLayout alone gives none
     * until onFinishInflate runs.
     */
    public static CouponItemView build(Context context) {
        CouponItemLayout instance = new CouponItemLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    public CouponItemLayout(Context context) {
        super(context);
        init();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup is cast to its field's type; an id missing from the layout leaves that field
        // null.
        imageView = ((ImageView) (finder.internalFindViewById(R.id.image)));
        nameText = ((TextView) (finder.internalFindViewById(R.id.name)));
        rangeText = ((TextView) (finder.internalFindViewById(R.id.range)));
        remainingText = ((TextView) (finder.internalFindViewById(R.id.remaining)));
        couponTitleText = ((TextView) (finder.internalFindViewById(R.id.title)));
        useText = ((TextView) (finder.internalFindViewById(R.id.use)));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_member_coupon_list, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
