/*
 * Parses JSON text with fastjson and pulls out typed beans, lists, nested objects or single values
 * by walking a path of keys. Every path helper catches only NullPointerException, so a missing key
 * anywhere on the path yields null. Malformed JSON still throws from fastjson to the caller.
 */
package com.calnovia.iwheretrack.utils;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonToBean {
    /**
     * Throwing here stops instantiation even through reflection.
     */
    private JsonToBean() {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the other methods, nothing is caught here, so any parse error reaches the caller.
     */
    public static <T> T toClass(String jsonString, Class<T> clazz) {

        T object = JSON.parseObject(jsonString, clazz);
        return object;
    }

    /**
     * 获取数组
     */
    public static <T> List<T> getArray(@NonNull String jsonString, @NonNull String key, @NonNull Class<T> clazz, @NonNull String... nameArray) {
        // nameArray names the objects to descend through before key is read as an array. With
        // nameArray {"data"} and key "list", it reads root.data.list and converts each element to
        // clazz.
        try {
            JSONObject object = JSON.parseObject(jsonString);
            for (String name : nameArray) {
                object = object.getJSONObject(name);
            }
            JSONArray nameArray1 = object.getJSONArray(key);
            List<T> array = nameArray1.toJavaList(clazz);
            return array;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取单个对象
     */
    public static <T> T getObject(String jsonString, String key, Class<T> clazz, String... nameArray) {
        // Works like getArray but reads key as an object. With nameArray {"data"} and key "user",
        // it maps root.data.user to clazz.
        try {
            JSONObject object = JSON.parseObject(jsonString);
            for (String name : nameArray) {
                object = object.getJSONObject(name);
            }
            JSONObject jsonObject = object.getJSONObject(key);
            T t = jsonObject.toJavaObject(clazz);
            return t;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With exactly three arguments, Java picks this non-varargs overload over the one above. It
     * reads key from the top level only.
     */
    public static <T> T getObject(String jsonString, final String key, Class<T> clazz) {
        try {
            JSONObject object = JSON.parseObject(jsonString);
            JSONObject jsonObject = object.getJSONObject(key);
            T t = jsonObject.toJavaObject(clazz);
            return t;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the object at the end of the key path; an empty keys array returns the parsed root
     * itself.
     */
    public static JSONObject getObject(String json, String[] keys) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            for (String key : keys) {
                jsonObject = jsonObject.getJSONObject(key);
            }
            return jsonObject;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every key except the last descends through objects, and the last is read as an array. For
     * keys {"data","items"} this returns root.data.items. An empty keys array leaves jsonArray
     * null, so null is returned.
     */
    public static JSONArray getArray(String json, String[] keys) {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonObject = JSON.parseObject(json);
            for (int i = 0; i < keys.length; i++) {
                if (i != keys.length - 1) {
                    jsonObject = jsonObject.getJSONObject(keys[i]);
                } else {
                    jsonArray = jsonObject.getJSONArray(keys[i]);
                }
            }
            return jsonArray;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing key returns null from fastjson without an exception. The catch covers input that
     * parses to null.
     */
    public static String getString(String json, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            return jsonObject.getString(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * fastjson converts the value to Integer, so a numeric string is also accepted; an absent key
     * gives null.
     */
    public static Integer getInteger(String json, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            return jsonObject.getInteger(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
