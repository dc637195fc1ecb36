/*
 * Checks whether a date's clock time, in the default time zone, is from 01:00:00 to 05:00:00
 * inclusive. It reads HHmmss as a number, so 03:15:20 gives 31520, which is inside.
 */
package com.valviza.app.local.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeWindowUtils {

  public static boolean isWithinTimeWindow(Date date) {
    String timeString = new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        .format(date)
        .replace(":", "");
    int time = Integer.parseInt(timeString);
    return 10000 <= time && time <= 50000;
  }
}
