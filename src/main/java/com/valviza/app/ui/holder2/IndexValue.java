/*
 * Holds one int that is set at construction and read without a setter.
 */
package com.valviza.app.ui.holder2;

public class IndexValue {

    private int value;

    public IndexValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
