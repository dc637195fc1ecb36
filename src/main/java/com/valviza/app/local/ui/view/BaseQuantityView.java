/*
 * Holds a quantity that starts at 1 and mirrors it into quantityText; increment and decrement step
 * it by one and setQuantity replaces it, with no listener and no upper bound. unitText shows a
 * unit label supplied by the caller.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseQuantityView extends RelativeLayout {
    private int quantity = 1;

    TextView quantityText;
    TextView unitText;

    public BaseQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void increment() {
        ++quantity;
        quantityText.setText(String.valueOf(quantity));
    }

    void decrement() {
        // Stops counting down when the value is 1.
        if (quantity - 1 == 0) return;

        --quantity;
        quantityText.setText(String.valueOf(quantity));
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        quantityText.setText(String.valueOf(quantity));
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        unitText.setText(unit);
    }
}
