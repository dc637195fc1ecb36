/*
 * Builds HotItemView instances in code with AndroidAnnotations view wiring: the constructor
 * supplies preferences and the event bus and registers the view as a view-change listener, create
 * then forces inflation of the card layout, and the resulting view-change notice looks up the
 * child views and hooks up the share button. Registration must come before inflation, or the child
 * view fields stay null and bind fails.
 */
package com.valviza.app.module.hotitem.view;

import android.content.Context;
import android.view.View;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotItemViewBuilder extends HotItemView
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier eventBus;
    private boolean inflated;

    {
        eventBus = new OnViewChangedNotifier();
        inflated = false;
    }

    public HotItemViewBuilder(Context context) {
        super(context);
        initialize();
    }

    public static HotItemView create(Context context) {
        HotItemViewBuilder builder = new HotItemViewBuilder(context);
        // Called by hand because a view built in code gets no inflation callback; the inflated
        // flag stops a second call from inflating the layout twice.
        builder.onFinishInflate();
        return builder;
    }

    private void initialize() {
        // Register this view for the view-change callback while its notifier is active
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(eventBus);
        session = new AppPreferences(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        navigator = AppEventBus.getInstance(getContext());
        // Restores the previously active notifier so views built afterwards are not registered on
        // this one.
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public void onViewChanged(HasViews target) {
        categoryView = target.internalFindViewById(R.id.category_name);
        imageView = target.internalFindViewById(R.id.image);
        nameView = target.internalFindViewById(R.id.name);
        priceView = target.internalFindViewById(R.id.price);
        brandView = target.internalFindViewById(R.id.brand);
        memberPriceView = target.internalFindViewById(R.id.member_price);

        View share = target.internalFindViewById(R.id.share);
        // Layouts without a share view simply get no share listener.
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareItem();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_hot_item_list, this);

            eventBus.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
