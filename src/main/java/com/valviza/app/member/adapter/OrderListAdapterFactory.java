/*
 * Builds an OrderListAdapter through create, a new adapter per call. The private constructor calls
 * bindContext, so the inherited context field holds context6 before any BonusPointRedeemableView
 * row is created.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class OrderListAdapterFactory extends OrderListAdapter {

    private Context context6;
    private Object item;

    private OrderListAdapterFactory(Context context6, Object item) {
        this.context6 = context6;
        this.item = item;
        bindContext();
    }

    public static OrderListAdapterFactory create(Context context6, Object item) {
        return new OrderListAdapterFactory(context6, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context6;
    }
}
