/*
 * Wraps a single text string that is set at construction and read through getText.
 */
package com.valviza.app.local.model2;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
