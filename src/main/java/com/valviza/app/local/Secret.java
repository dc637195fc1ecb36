/*
 * Exposes two native string values served by the library that loads when the class initializes.
 */
package com.valviza.app.local;

public class Secret {
    static {
        // Runs once, when the class is first used, before any native call.
        System.loadLibrary("secret_lib");
    }

    public static native String secret();

    public static native String salt();
}
