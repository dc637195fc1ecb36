/*
 * Holds an Integer index which, unlike an int, can be null.
 */
package com.valviza.app.ui.holder2;

public class NullableIndex {

    private Integer index;

    public NullableIndex(Integer index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }
}
