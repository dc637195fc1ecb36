/*
 * Thin static wrapper over android.util.Log. Each method turns its source into a tag, formats the
 * message when arguments are given, and logs at a fixed level.
 */
package com.valviza.app.util;

import android.util.Log;

/**
 * The app's static logger. The first argument names the source: an object ({@code this}), a class, or a tag.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /**
     * Example: the String "Cart" is used as it is, CheckoutActivity_.class or an instance of it
     * both give "CheckoutActivity_", and null falls back to a fixed tag.
     */
    private static String tag(Object source) {
        if (source == null) {
            return "Valviza";
        }
        if (source instanceof String) {
            return (String) source;
        }
        Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
        return type.getSimpleName();
    }

    private static String format(String message, Object... args) {
        // With no args the message is logged untouched, so a literal "%" in it is harmless. With
        // args, String.format can throw on a pattern that does not match them.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void log(Object source, Throwable error) {
        // Logged at warning level. The message is the error's toString, or "null" for a null
        // error.
        Log.w(tag(source), String.valueOf(error), error);
    }

    public static void logDebug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void logVerbose(Object source, String message, Object... args) {
        Log.v(tag(source), format(message, args));
    }

    public static void logError(Object source, Throwable error) {
        // Same as log but at error level.
        Log.e(tag(source), String.valueOf(error), error);
    }

    public static void logException(Object source, Throwable error) {
        Log.e(tag(source), "exception", error);
    }

    public static void reportError(String action, Throwable error) {
        Log.e("ApiError", action, error);
    }
}
