package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valviza.app.R;

/**
 * Quantity row built without the generated view helper: inflates view_quantity, shows the current
 * count and lets the plus and minus buttons change it.
 */
public class QuantityView extends BaseQuantityView {

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_quantity, this);
        quantityText = findViewById(R.id.current_quantity);
        unitText = findViewById(R.id.unit);
        quantityText.setText(String.valueOf(getQuantity()));
        findViewById(R.id.add_quantity).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                increment();
            }
        });
        findViewById(R.id.minus_quantity).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                decrement();
            }
        });
    }
}
