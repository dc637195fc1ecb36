package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

/**
 * The count is shown in a TextView, so unlike QuantityEditView_ no text watcher is attached. Only
 * the buttons change the count.
 */
public final class QuantityView_ extends BaseQuantityView implements j.a.a.e.a, j.a.a.e.b {
    private boolean initialized = false;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public QuantityView_(Context context, AttributeSet attrs) {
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
        this.quantityText = (TextView) finder.Z(R.id.current_quantity);
        this.unitText = (TextView) finder.Z(R.id.unit);
        View addButton = finder.Z(R.id.add_quantity);
        View minusButton = finder.Z(R.id.minus_quantity);

        // The null checks let a layout without the plus or minus button still inflate.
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
    public <T extends View> T Z(int i) {
        return this.findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once.
        if (!this.initialized) {
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_quantity, this);
            this.viewChangedNotifier.a(this);
        }

        super.onFinishInflate();
    }
}
