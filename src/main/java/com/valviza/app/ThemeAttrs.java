/*
 * Holds one public static array of two int values, named themeAttrs.
 */
package com.valviza.app;

public final class ThemeAttrs {
    public static final int[] themeAttrs = {2130968817, 2130968953};
}
