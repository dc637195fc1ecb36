/*
 * Builds a CouponListAdapter through getInstance, which returns a new adapter on every call. The
 * private constructor copies context9 into the inherited context field, so createItemView has a
 * Context for new rows.
 */
package com.valviza.app.member.adapter;

import android.content.Context;

public final class CouponListAdapterFactory extends CouponListAdapter {

    private Context context9;
    private Object item;

    private CouponListAdapterFactory(Context context9, Object item) {
        this.context9 = context9;
        this.item = item;
        bindContext();
    }

    public static CouponListAdapterFactory getInstance(Context context9, Object item) {
        return new CouponListAdapterFactory(context9, item);
    }

    // Hands the creation context to the adapter's item view factory.
    private void bindContext() {
        this.context = context9;
    }
}
