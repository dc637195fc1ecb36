/*
 * Pairs a basket item with an int position. Both are set once in the constructor and have no
 * setters.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.BasketItem;

public class IndexedEntry {

    private BasketItem entry;
    private int position;

    public IndexedEntry(BasketItem entry, int position) {
        this.entry = entry;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public BasketItem getEntry() {
        return entry;
    }
}
