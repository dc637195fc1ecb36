/*
 * Binds PriceQuantityView to the view_quantity_add layout. The constructor registers this view
 * with its own notifier. onFinishInflate inflates the layout into this view once and fires the
 * notifier, and onViewChanged then sets quantityView and priceText from the ids quantity and
 * totalAmt.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

public final class QuantityAddView_ extends PriceQuantityView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public QuantityAddView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        // The notifier swap keeps the registration confined to this view's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Both fields are null until this runs, so setPrice, setQuantity and getQuantity must wait
        // for inflation.
        super.quantityView = (BaseQuantityEditView) finder.internalFindViewById(R.id.quantity);
        super.priceText = (TextView) finder.internalFindViewById(R.id.totalAmt);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that a repeated onFinishInflate does not inflate the layout twice.
        if (!this.initialized) {
            this.initialized = true;
            LinearLayout.inflate(this.getContext(), R.layout.view_quantity_add, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }
}
