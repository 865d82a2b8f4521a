/*
 * Formats millisecond timestamps as text in the device's default time zone.
 */
package com.tormevex.etool.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String format(Long time) {
        // A null time gives an empty string rather than an exception.
        return time == null ? "" : format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDate(long time) {
        // Same result as formatDay.
        return formatDay(time);
    }

    /**
     * The form in which days travel between screens as the "day" extra.
     */
    public static String formatDay(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
