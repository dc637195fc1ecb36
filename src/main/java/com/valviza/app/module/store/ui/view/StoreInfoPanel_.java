/*
 * Wires a store info panel. The constructors register the panel as a listener on its own notifier.
 * On first inflation the panel adds its layout as children, then notifies. The notification looks
 * up the name and address text views, routes name clicks to onNameClicked, and calls refresh.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreInfoPanel_
    extends BaseStoreInfoPanel
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being added twice if onFinishInflate runs again.
     */
    private boolean _inflated_ = false;

    public StoreInfoPanel_(Context context) {
        super(context);
        init_();
    }

    public StoreInfoPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Swaps in this panel's notifier only while registering, then restores the previous one,
        // so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.address));
        // If the layout has no name view, no click listener is attached.
        if (nameView!= null) {
            nameView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    StoreInfoPanel_.this.onNameClicked();
                }

            });
        }
        // Runs after both lookups, so refresh sees the assigned views, though either may be null.
        refresh();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!_inflated_) {
            _inflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_store_info_panel, this);
            // This call comes after the inflate so that the id lookups in onViewChanged() can find the
            // children just added.
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

}
