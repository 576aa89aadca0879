package com.calnovia.iwheretrack.utils;

/**
 * Writes a whole number in Chinese numerals, e.g. 3 "三", 10 "十", 21 "二十一", 105 "一百零五".
 */
public class ArabicToChinese {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿"};

    public static String toChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + toChinese(-number);
        }
        StringBuilder sb = new StringBuilder();
        boolean zeroPending = false;
        for (int section = 2; section >= 0; section--) {
            int div = (int) Math.pow(10000, section);
            int part = number / div % 10000;
            if (part == 0) {
                zeroPending = sb.length() > 0;
                continue;
            }
            if (sb.length() > 0 && (zeroPending || part < 1000)) {
                sb.append(DIGITS[0]);
            }
            sb.append(sectionToChinese(part)).append(SECTIONS[section]);
            zeroPending = false;
        }
        String result = sb.toString();
        // A leading "一十" reads "十": 10 "十", 15 "十五", 120034 "十二万零三十四".
        return result.startsWith("一十") ? result.substring(1) : result;
    }

    private static String sectionToChinese(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int digit = part / (int) Math.pow(10, unit) % 10;
            if (digit == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return sb.toString();
    }
}
