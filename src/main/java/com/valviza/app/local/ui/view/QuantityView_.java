/*
 * Binds BaseQuantityView to the view_quantity layout. The constructor registers this view with its
 * own notifier. onFinishInflate inflates the layout into this view once and fires that notifier,
 * and onViewChanged then sets quantityText and unitText and routes the add and minus buttons to
 * increment and decrement. There is no text watcher, so the number changes only through the
 * buttons and setQuantity.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

public final class QuantityView_ extends BaseQuantityView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public QuantityView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        // Registration goes to this view's notifier, and the previous one is put back so other
        // views keep theirs.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // These stay null until inflation, so setQuantity and setUnit must come after it.
        this.quantityText = (TextView) finder.internalFindViewById(R.id.current_quantity);
        this.unitText = (TextView) finder.internalFindViewById(R.id.unit);
        View addButton = finder.internalFindViewById(R.id.add_quantity);
        View minusButton = finder.internalFindViewById(R.id.minus_quantity);

        // A layout lacking a button id leaves that action unwired.
        if (addButton != null) {
            addButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    increment();
                }
            });
        }

        if (minusButton != null) {
            minusButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    decrement();
                }
            });
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_quantity, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }
}
