/*
 * Static helpers that read org.json objects and arrays without throwing: every method catches any
 * exception, prints its stack trace and returns a fallback, which is null for objects and arrays,
 * an empty string for strings and zero for numbers. A null container also gives the fallback, so
 * lookups chain, as in getString(getJSONObject(obj, "data"), "name"), with one check at the end.
 */
package iwhere.http;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
    /**
     * Malformed or null text gives null rather than an exception.
     */
    public static JSONObject getJSONObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * org.json converts non-string values to text, so a number 5 reads as "5"; a missing key gives
     * "".
     */
    public static String getString(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject != null) {
            try {
                value = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * A missing or non-numeric key gives 0, which looks the same as a stored 0; org.json coerces a
     * numeric string, so "12" gives 12.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        int value = 0;
        if (jsonObject != null) {
            try {
                value = jsonObject.getInt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads a double and narrows it, so values lose precision beyond a float's roughly seven
     * significant digits.
     */
    public static float getFloat(JSONObject jsonObject, String key) {
        float value = 0f;
        if (jsonObject != null) {
            try {
                value = (float) jsonObject.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject value = null;
        if (jsonObject != null) {
            try {
                value = jsonObject.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * An index outside the array, or an element that isn't an object, gives null.
     */
    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        JSONObject value = null;
        if (jsonArray != null) {
            try {
                value = jsonArray.getJSONObject(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        JSONArray array = null;
        if (jsonArray != null) {
            try {
                array = jsonArray.getJSONArray(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        JSONArray value = null;
        if (jsonObject != null) {
            try {
                value = jsonObject.getJSONArray(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static double getDouble(JSONArray jsonArray, int index) {
        double result = 0;
        if (jsonArray != null) {
            try {
                result = jsonArray.getDouble(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 解析double类型
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        double result = 0;
        if (jsonObject != null) {
            try {
                result = jsonObject.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
