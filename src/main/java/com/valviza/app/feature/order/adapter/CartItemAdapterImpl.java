/*
 * Creates CartItemAdapter instances through getInstance, whose private constructor copies the
 * given context into the inherited context field, so rows can be built right after construction.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;

public final class CartItemAdapterImpl extends CartItemAdapter {private Context initialContext;

private Object data;

/**
 * The constructor is private, so instances only come from getInstance.
 */
private CartItemAdapterImpl(Context context, Object data) {
        this.initialContext = context;
        this.data = data;
        // Must follow the initialContext assignment, since initContext copies that field into
        // context.
        initContext();
        }

public static CartItemAdapterImpl getInstance(Context context, Object data) {
        return new CartItemAdapterImpl(context, data);
        }

        private void initContext() {
            context = initialContext;
        }
}
