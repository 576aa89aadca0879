package com.calnovia.iwheretrack.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: phone check, null-safe display text, time text, cache folder size.
 */
public class StringUtils {

    /** A phone number without its country code: 6 to 15 digits (the longest an ITU number has). */
    private static final Pattern PHONE = Pattern.compile("\\d{6,15}");

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** "" for null, the text otherwise. */
    public static String fixNull(String text) {
        return text == null ? "" : text;
    }

    /** "" for null or the text "null" (as servers send a missing value), the text otherwise. */
    public static String fix(String text) {
        return text == null || "null".equalsIgnoreCase(text) ? "" : text;
    }

    public static String formatNullStr(String text) {
        return fix(text);
    }

    /** The time as "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    /** Cuts the text into pieces of at most maxLength characters, in order. */
    public static List<String> split(String text, int maxLength) {
        List<String> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        for (int start = 0; start < text.length(); start += maxLength) {
            parts.add(text.substring(start, Math.min(text.length(), start + maxLength)));
        }
        return parts;
    }

    /** Size of everything under the path in MB, with two decimals, e.g. "1.25". */
    public static String getAllFileSize(String path) {
        return String.format(Locale.US, "%.2f", sizeOf(new File(path)) / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything under the path, keeping the folder itself. */
    public static void deleteAllFile(String path) {
        FileUtils.deleteAllInDir(path);
    }
}
