package com.valviza.app.local;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances need one-thread use or
     * locking.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    // The names below are the ones callers use; each is one of the two instances above.
    public static final DateFormat DATE = dateFormat;
    public static final DateFormat DATE_TIME = dateTimeFormat;
    public static final DateFormat DISPLAY_DATE_FORMAT = dateFormat;
    public static final DateFormat displayFormat = dateFormat;
}
