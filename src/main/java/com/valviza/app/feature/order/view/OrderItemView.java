/*
 * Order line widget that shows a numbered, locale-dependent item name and a quantity-times-price
 * line. The subclass OrderItemViewImpl assigns both text fields, so instances must come from its
 * build method before bind is called.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valviza.app.local.model.OrderItem;

import java.util.Locale;

public class OrderItemView extends FrameLayout {

    TextView titleText;

    TextView detailText;

    public OrderItemView(Context context) {
        super(context);
    }

    public void bind(OrderItem item, int position, boolean lastOfSection) {
        // An English default locale uses the English name; any other language uses the Chinese
        // name.
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())){
            // Evaluated left to right, so if getXh returns a number the 1 is added before the text
            // is joined, and index 0 shows as "1.".
            titleText.setText(item.getXh() + 1 + "." + item.getNameEn());
        } else {
            titleText.setText(item.getXh() + 1 + "." + item.getNameZh());
        }

        // Locale.ENGLISH keeps the digits ASCII; %d needs an integer quantity, so a quantity of 2
        // and a price of 9.90 give "2 X 9.90".
        detailText.setText(
                String.format(Locale.ENGLISH, "%d X %s", item.getQty(), item.getSalePrice())
        );
    }
}
