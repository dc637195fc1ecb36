/*
 * Creates BasicItemAdapter instances through getInstance, whose private constructor copies the
 * given context into the inherited context field, so item views can be built as soon as the
 * adapter exists.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;

public final class BasicItemAdapterImpl extends BasicItemAdapter {private Context initialContext;

private Object data;

/**
 * The constructor is private, so instances only come from getInstance.
 */
private BasicItemAdapterImpl(Context context, Object data) {
        this.initialContext = context;
        this.data = data;
        // Runs after initialContext is assigned, because initContext copies that field into
        // context.
        initContext();
        }

public static BasicItemAdapterImpl getInstance(Context context, Object data) {
        return new BasicItemAdapterImpl(context, data);
        }

        private void initContext() {
            context = initialContext;
        }
}
