/*
 * Shows the total price for the quantity held by a BaseQuantityEditView child, and passes the
 * quantity to an optional add listener when asked. setPrice stores the unit price and subscribes
 * this view to quantity changes, so a total appears only after setPrice, at the next change.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.util.AppUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class PriceQuantityView extends LinearLayout implements BaseQuantityEditView.OnQuantityEditListener {
    BaseQuantityEditView quantityView;
    TextView priceText;

    private OnQuantityAddListener quantityAddListener;

    BigDecimal price = BigDecimal.ZERO;

    public PriceQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onQuantityChanged(int quantity) {
        // The total is price times quantity in BigDecimal, then converted to a double and passed
        // through AppUtils.formatDouble with a "$" prefix; price 2.50 and quantity 3 give 7.5
        // before formatting.
        priceText.setText(String.format(Locale.getDefault(), "$%s", AppUtils.formatDouble(price.multiply(new BigDecimal(quantity)).doubleValue())));
    }

    public void notifyQuantityAdded() {
        if (quantityAddListener != null && quantityView.getQuantity() > 0) {
            quantityAddListener.onQuantityAdded(quantityView.getQuantity());
        }
    }

    public OnQuantityAddListener getOnQuantityAddListener() {
        return quantityAddListener;
    }

    public int getQuantity() {
        return  quantityView.getQuantity();
    }

    public void setOnQuantityAddListener(OnQuantityAddListener quantityAddListener) {
        this.quantityAddListener = quantityAddListener;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
        quantityView.setOnQuantityEditListener(this);
    }

    public void setQuantity(int quantity) {
        quantityView.setQuantity(quantity);
    }

    public interface OnQuantityAddListener {
        void onQuantityAdded(int quantity);
    }
}
