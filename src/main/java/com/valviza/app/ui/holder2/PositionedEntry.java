/*
 * Pairs a basket item with its position. It can also report whether the item's product has a
 * coupon number equal to its multiple value.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.BasketItem;

public class PositionedEntry {

    private BasketItem entry;
    private int position;

    public PositionedEntry(BasketItem entry, int position) {
        this.entry = entry;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public BasketItem getEntry() {
        return entry;
    }

    /**
     * Compares the two product values with equals, so matching content counts even when the
     * references differ.
     */
    public boolean isCodeMatched() {
        return entry.getProduct().getCouponNo().equals(entry.getProduct().getMultiple());
    }
}
