/*
 * Builds an InboxItemView row by inflating holder_inbox_list into itself and binding its child
 * views. The constructor's init takes the shared event bus and registers this object with its own
 * notifier. build then calls onFinishInflate, which inflates once and fires the notifier.
 * onViewChanged then fills the inherited fields and wires the delete button to showRemoveDialog.
 * The inherited bind and showRemoveDialog rely on those fields, so they must run only after this
 * sequence.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;

import me.thanel.swipeactionview.SwipeActionView;

public final class InboxItemLayout
        extends InboxItemView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call, whether from build or the framework, from inflating the
     * layout again.
     */
    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * notifier is handed to OnViewChangedNotifier.replaceNotifier only for the length of this method, and the value returned first
     * is handed back at the end.
     */
    private void init() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set here on the constructor path, so the bus is ready before any delete dialog can post
        // to it.
        eventBus = AppEventBus.getInstance(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InboxItemView build(Context context) {
        InboxItemLayout instance = new InboxItemLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    public InboxItemLayout(Context context) {
        super(context);
        init();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The view with id background is the SwipeActionView that bind hooks the swipe listener
        // onto.
        swipeView = ((SwipeActionView) (finder.internalFindViewById(R.id.background)));
        infoLayout = ((ConstraintLayout) (finder.internalFindViewById(R.id.info)));
        indicatorImage = ((ImageView) (finder.internalFindViewById(R.id.indicator)));
        titleText = ((AppCompatTextView) (finder.internalFindViewById(R.id.title)));
        dateText = ((AppCompatTextView) (finder.internalFindViewById(R.id.date)));
        {
            View view = finder.internalFindViewById(R.id.action_delete);
            // A layout without action_delete simply gets no delete handler and does not fail.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InboxItemLayout.this.showRemoveDialog();
                    }
                });
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_inbox_list, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
