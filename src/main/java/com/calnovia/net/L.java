/*
 * Package-private helpers for request logging. One turns a range of the current thread's stack
 * frames into "at ..." lines. The other pretty-prints a string holding a JSON object or array and
 * falls back to the input unchanged.
 */
package com.calnovia.net;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class L {
    private static final int JSON_INDENT = 2;

    /**
     * Throwing here stops instances even through reflection; the class holds only static members.
     */
    private L() {
        throw new UnsupportedOperationException();
    }

    private static String getTraceMsg(StackTraceElement traceElement) {
        if (traceElement == null) {
            return "";
        }
        return traceElement.toString();
    }

    /**
     * min and max are inclusive indexes into the current stack. Indexes past its end leave null
     * slots that are skipped. For example, (7, 9) on a stack of 8 frames yields only frame 7.
     */
    static String getTargetStackTrace(int min, int max) {
        StackTraceElement[] arr = Thread.currentThread().getStackTrace();
        StackTraceElement[] elements = new StackTraceElement[max - min + 1];

        int index = 0;
        for (int i = min; i <= max; i++) {
            if (i < arr.length) {
                elements[index] = arr[i];
            }
            index++;
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            if (element != null) {
                sb.append("at ").append(getTraceMsg(element)).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 格式化json字符串
     *
     * @param jsonStr 需要格式化的json串
     * @return 格式化后的json串
     */
    static String getFormatJson(String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return jsonStr;
            }
            String trim = jsonStr.trim();
            // Only text that starts with { or [ after trimming is parsed. Other text, and JSON
            // that fails to parse, comes back exactly as passed.
            if (trim.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(trim);
                // Nested levels are indented by two spaces.
                return jsonObject.toString(JSON_INDENT);
            }
            if (trim.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(trim);
                return jsonArray.toString(JSON_INDENT);
            }
            return jsonStr;
        } catch (JSONException e) {
            return jsonStr;
        }
    }
}
