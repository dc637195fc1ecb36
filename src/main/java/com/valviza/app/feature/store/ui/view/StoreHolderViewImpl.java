/*
 * Builds the store row view and connects its layout to the parent's fields. The constructor
 * registers the view for view-change callbacks on its own notifier. create then calls
 * onFinishInflate, which inflates the layout once and fires that notifier, so onViewChanged looks
 * up the name and background views and makes a tap on the background open the store details.
 */
package com.valviza.app.feature.store.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreHolderViewImpl
    extends StoreHolderView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can run more than once and only the
     * first call should inflate and notify.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public StoreHolderViewImpl(Context context) {
        super(context);
        initTracker();
    }

    public static StoreHolderView create(Context context) {
        StoreHolderViewImpl view = new StoreHolderViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    private void initTracker() {
        // The value returned by OnViewChangedNotifier.replaceNotifier is put back after registering this view, so the change lasts
        // only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        super.background = ((RelativeLayout) finder.internalFindViewById(R.id.background));
        super.name = ((TextView) finder.internalFindViewById(R.id.name));
        RelativeLayout backgroundView = super.background;
        // A layout without the background view leaves the row with no tap action.
        if (backgroundView != null) {
            class OnClickListener_
                implements View.OnClickListener
            {


                @Override
                public void onClick(View view) {
                    StoreHolderViewImpl.super.openDetails();
                }

            }
            ;
            OnClickListener_ _listener = new OnClickListener_();
            backgroundView.setOnClickListener(_listener);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's finder, which is this view, resolve ids within this row.
        return super.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_store_list, this);
            viewBinder.notifyViewChanged(this);
        }
        // Runs on every call, unlike the inflation above.
        super.onFinishInflate();
    }

}
