/*
 * Order history row that shows date, time, shop name for the current locale, invoice number and
 * net amount. A tap opens the order record screen for the bound order's number. The subclass
 * OrderRecordItemViewImpl assigns the fields after inflation, so bind must run on instances made
 * by its build method.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.module.order.ui.activity.OrderRecordActivity_;

import java.util.Locale;

public class OrderRecordItemView extends FrameLayout implements View.OnClickListener {

    TextView dateText;

    TextView timeText;

    TextView shopText;

    TextView refText;

    TextView amountText;

    LinearLayout contentView;

    /**
     * Order from the latest bind; the click handler reads its order number, so it must be set
     * before any tap.
     */
    private OrderDetail orderRecord;

    public OrderRecordItemView(Context context) {
        super(context);
    }

    public void bind(OrderDetail order, int position, boolean lastOfSection) {
        this.orderRecord = order;

        contentView.setOnClickListener(OrderRecordItemView.this);
        dateText.setText(order.getTxDate());
        timeText.setText(order.getTxTime());
        // An English default locale shows the English shop name; any other language shows the
        // Chinese one.
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())){
            shopText.setText(order.getShopNameEn());
        } else {
            shopText.setText(order.getShopNameZh());
        }
        refText.setText(order.getInvoiceNo());
        amountText.setText(order.getNetAmt());
    }

    @Override
    public void onClick(View view) {
        // Starts the record screen keyed only by order number; the other shown fields are not
        // passed on.
        OrderRecordActivity_.intentBuilder(getContext())
                .withOrderNo(orderRecord.getOrderNo()).start();
    }
}
