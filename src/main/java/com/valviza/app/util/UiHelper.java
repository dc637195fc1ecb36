/*
 * Stateless static helpers for screens: display size, hiding the soft keyboard, width-suffixed
 * image URLs, whole-day counts, date parsing, a check for one installed package, reading one JSON
 * field and a short toast. Each call stands alone, and only the two constants are shared.
 */
package com.valviza.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for screens: sizes, the keyboard, image URLs, dates and short messages.
 */
public final class UiHelper {

    private static final String OCTOPUS_PACKAGE = "com.octopuscards.nfc_reader";
    /**
     * 86,400,000 ms; the long literals keep the multiplication out of int arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private UiHelper() {
    }

    /**
     * Returns {width, height} of the default display in pixels.
     */
    public static int[] getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view has no window token to dismiss against, so the call does nothing.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Puts "_" + width before the file extension, e.g. ("https://x/a.jpg", "500") gives
     * "https://x/a_500.jpg". A URL without an extension gets the suffix at its end; null stays null.
     */
    public static String insertWidthSuffix(String url, String width) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url + "_" + width;
        }
        return url.substring(0, dot) + "_" + width + url.substring(dot);
    }

    /**
     * Whole days from time (epoch millis) to now; negative for a time in the future.
     */
    public static int daysSince(long time) {
        // Integer division truncates toward zero: 36 hours ago gives 1, 36 hours ahead gives -1,
        // and anything under a day either way gives 0.
        return (int) ((System.currentTimeMillis() - time) / DAY_MILLIS);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        // A new SimpleDateFormat on every call, so callers share no formatter; unparseable text
        // throws ParseException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * True when the Octopus app is installed.
     */
    public static boolean isOctopusInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false branch.
            context.getPackageManager().getPackageInfo(OCTOPUS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The string value of key in a JSON object text, or null when the text is not a JSON object or
     * has no such key.
     */
    public static String getJsonValue(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : null;
        } catch (JSONException | NullPointerException e) {
            ErrorLogger.logException(UiHelper.class, e);
            return null;
        }
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
