/*
 * Stand-in for cn.qqtheme.framework.util.DateUtils (AndroidPicker), which no registry here
 * serves: the date helpers the app calls, written from its callers.
 */
package cn.qqtheme.framework.util;

import java.util.Calendar;

public class DateUtils {

    /** Number of days of a month (1-12) in a year. */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Two digits at least: 3 gives "03", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** The number in a zero-padded string: "03" gives 3; leading zeros are dropped. */
    public static int trimZero(String text) {
        String s = text.trim();
        while (s.length() > 1 && s.startsWith("0")) {
            s = s.substring(1);
        }
        return Integer.parseInt(s);
    }
}
