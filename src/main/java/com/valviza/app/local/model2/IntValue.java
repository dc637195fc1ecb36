/*
 * Wraps a single int that is set at construction and read through getValue.
 */
package com.valviza.app.local.model2;

public class IntValue {
    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
