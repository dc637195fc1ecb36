/*
 * Holds two shared date formats, date only and date with minutes, using the default locale at
 * class load.
 */
package com.valviza.app.local;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
}
