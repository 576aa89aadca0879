package com.calnovia.baseres.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing with SimpleDateFormat patterns, in the device's time zone.
 */
public class TimeUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatCurrentTimeDefaultFormat() {
        return formatTime(DEFAULT_FORMAT, System.currentTimeMillis());
    }

    public static Calendar parseDateString(String time, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time));
        return calendar;
    }

    /**
     * Re-formats a time string from one pattern to another.
     */
    public static String transform(String fromPattern, String toPattern, String time) throws ParseException {
        return formatTime(toPattern, parseDateString(time, fromPattern).getTimeInMillis());
    }

    /**
     * Midnight at the start of the day the time falls in.
     */
    public static long getWeeHours(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
