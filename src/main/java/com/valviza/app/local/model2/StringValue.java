/*
 * Wraps a single string that is set at construction and read through getValue.
 */
package com.valviza.app.local.model2;

public class StringValue {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
