/*
 * Wraps org.json parsing and lookups so callers never handle an exception. Each getter takes a
 * JSONObject or JSONArray that may be null, plus a key or index. It returns a fixed default when
 * the container is null or the lookup throws: "" for strings, 0 for numbers, false for booleans,
 * null for objects and arrays. The stack trace is printed in that case. Calls can be chained,
 * since a null from one getter passed into the next as its container just yields that getter's
 * default.
 */
package com.calnovia.authorize;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
    /**
     * 将文本转换为json 对象。
     */
    public static JSONObject getJSONObject(String result){
        JSONObject jsonObject = null;
        // Blank text and the literal "null" in any letter case, e.g. "NULL", count as no data and
        // return null without a parse attempt; malformed text also returns null, after its trace
        // is printed.
        if(!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)){
            try {
                jsonObject = new JSONObject(result);
            }catch (Exception e){
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    public static String getString(JSONObject jsonObject, String name){
        // A missing key leaves this "" default, so to the caller an absent key looks the same as a
        // stored empty string.
        String value = "";
        if(null != jsonObject) {
            try {
                value = jsonObject.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String getString(JSONArray jsonArray, int index){
        String value = "";
        if(null != jsonArray) {
            try {
                value = jsonArray.getString(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int getInt(JSONObject jsonObject, String name){
        // 0 comes back both for a stored 0 and for a failed lookup, so the value alone cannot tell
        // the two cases apart; the other numeric getters share this rule.
        int value = 0;
        if(null != jsonObject) {
            try {
                value = jsonObject.getInt(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int getInt(JSONArray jsonArray, int index){
        int value = 0;
        if(null != jsonArray) {
            try {
                value = jsonArray.getInt(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static float getFloat(JSONObject jsonObject, String name){
        float value = 0;
        if(null != jsonObject) {
            try {
                // Read as a double and then narrowed, so precision beyond float is lost; a stored
                // 0.1 comes back as the nearest float, not exactly 0.1.
                value = (float)jsonObject.getDouble(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name){
        // A missing key, or a key holding a non-object such as an array, gives null, which can be
        // fed straight into another getter here without a check.
        JSONObject value = null;
        if(null != jsonObject) {
            try {
                value = jsonObject.getJSONObject(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index){
        JSONObject value = null;
        if(null != jsonArray) {
            try {
                value = jsonArray.getJSONObject(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index){
        JSONArray value = null;
        if(null != jsonArray) {
            try {
                value = jsonArray.getJSONArray(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String name){
        JSONArray value = null;
        if(null != jsonObject) {
            try {
                value = jsonObject.getJSONArray(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static double getDouble(JSONArray jsonArray, int index){
        double value = 0;
        if(null != jsonArray) {
            try {
                value = jsonArray.getDouble(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static double getDouble(JSONObject jsonObject, String name){
        double value = 0;
        if(null != jsonObject) {
            try {
                value = jsonObject.getDouble(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static boolean getBoolean(JSONObject jsonObject, String name){
        // false is both a real stored value and the failure result.
        boolean value = false;
        if(null != jsonObject) {
            try {
                value = jsonObject.getBoolean(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
