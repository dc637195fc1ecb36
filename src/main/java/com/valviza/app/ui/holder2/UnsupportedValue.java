/*
 * getValue never returns, because throw null raises a NullPointerException on every call.
 */
package com.valviza.app.ui.holder2;

public class UnsupportedValue {

    public int getValue() {
        throw null;
    }
}
