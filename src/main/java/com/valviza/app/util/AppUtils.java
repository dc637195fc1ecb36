/*
 * Stateless static helpers used across the app. They cover emptiness checks for strings, ids and
 * collections, number formatting in the default locale, MD5 hex digests, random letter-and-digit
 * strings, strike-through text and JSON storage in SharedPreferences. The only shared state is one
 * SecureRandom used by randomString.
 */
package com.valviza.app.util;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Collection;

/**
 * Static helpers for text checks, number formatting and small conversions.
 */
public final class AppUtils {

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One generator shared by all calls to randomString; SecureRandom seeds itself.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for an id that is not set: 0 (absent from the JSON) or below, like the -1 default of
     * memberCardId.
     */
    public static boolean isEmpty(int value) {
        // Example: 5 gives false, while 0 and -1 give true.
        return value <= 0;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isEmpty2(String value) {
        return isBlank(value);
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String value) {
        // trim drops only characters up to U+0020, so a string made of non-breaking spaces does
        // not count as blank.
        return value == null || value.trim().length() == 0;
    }

    /**
     * False for null or "".
     */
    public static boolean isNotEmpty(CharSequence value) {
        return value != null && value.length() > 0;
    }

    /**
     * False for null, an empty text or an empty collection.
     */
    public static boolean isNotEmpty(Object value) {
        if (value instanceof CharSequence) {
            return isNotEmpty((CharSequence) value);
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        // Any other non-null object, such as a Map or an empty array, counts as not empty.
        return value != null;
    }

    /**
     * Groups thousands, e.g. 12345 becomes "12,345".
     */
    public static String formatInt(int value) {
        // Grouping and digit symbols come from the default locale, so a German device shows
        // "12.345". A new DecimalFormat is built on each call.
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Two decimals with grouped thousands, e.g. 1234.5 becomes "1,234.50".
     */
    public static String formatDouble(double value) {
        // Rounds half-even, so 0.125 becomes "0.12" and 0.375 becomes "0.38".
        return new DecimalFormat("#,##0.00").format(value);
    }

    /**
     * The MD5 digest of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte into the range 0 to 255, so -1 prints as "ff".
                // %02x pads small values, so 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as an unchecked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Letters and digits picked at random.
     */
    public static String randomString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is one of 62 equally likely choices. A length of 0 gives an empty
            // string, and a negative length makes the StringBuilder constructor throw.
            text.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return text.toString();
    }

    /**
     * Draws a line through the view's text.
     */
    public static void setStrikeThrough(TextView view) {
        // The OR keeps the paint flags already set and adds only the strike-through bit.
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        // Only null is replaced; an empty string is returned as it is.
        return value == null ? defaultValue : value;
    }

    /**
     * Stores the object as JSON under key; an object that cannot be written is logged and not
     * stored.
     */
    public static void saveSerialized(String key, Object value, SharedPreferences preferences) {
        try {
            // apply returns at once and writes to disk in the background. A new ObjectMapper is
            // built on every call.
            preferences.edit().putString(key, new ObjectMapper().writeValueAsString(value)).apply();
        } catch (JsonProcessingException e) {
            ErrorLogger.logException(AppUtils.class, e);
        }
    }
}
