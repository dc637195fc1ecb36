/*
 * Creates OrderItemAdapter instances through getInstance, whose private constructor copies the
 * given context into the inherited context field, so cells can be built right after construction.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;

public final class OrderItemAdapterImpl extends OrderItemAdapter {private Context initialContext;

private Object data;

/**
 * The constructor is private, so instances only come from getInstance.
 */
private OrderItemAdapterImpl(Context context, Object data) {
        this.initialContext = context;
        this.data = data;
        // Must follow the initialContext assignment, since initContext copies that field into
        // context.
        initContext();
        }

public static OrderItemAdapterImpl getInstance(Context context, Object data) {
        return new OrderItemAdapterImpl(context, data);
        }

        private void initContext() {
            context = initialContext;
        }
}
