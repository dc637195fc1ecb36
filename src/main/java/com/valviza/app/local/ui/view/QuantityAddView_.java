package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

/**
 * Inflates view_quantity_add and fills quantityView and priceText, which PriceQuantityView uses
 * without null checks.
 */
public final class QuantityAddView_ extends PriceQuantityView implements j.a.a.e.a, j.a.a.e.b {
    private boolean initialized = false;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public QuantityAddView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        j.a.a.e.c_2 previousInjector = j.a.a.e.c_2.c(this.viewChangedNotifier);
        j.a.a.e.c_2.b(this);
        j.a.a.e.c_2.c(previousInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        // The view with id quantity in this layout must be a BaseQuantityEditView, or this cast
        // fails.
        super.quantityView = (BaseQuantityEditView) finder.Z(R.id.quantity);
        super.priceText = (TextView) finder.Z(R.id.totalAmt);
    }

    @Override
    public <T extends View> T Z(int i) {
        return this.findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once.
        if (!this.initialized) {
            this.initialized = true;
            LinearLayout.inflate(this.getContext(), R.layout.view_quantity_add, this);
            this.viewChangedNotifier.a(this);
        }

        super.onFinishInflate();
    }
}
