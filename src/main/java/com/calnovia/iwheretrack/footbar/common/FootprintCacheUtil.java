/*
 * Process-wide in-memory key-value store, created lazily on the first getInstance call and shared
 * afterwards. Values sit in a plain HashMap with no disk copy, so they are lost when the process
 * ends or clear is called.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * 缓存工具类
 */
public class FootprintCacheUtil {
    private HashMap<String, Object> cache = new HashMap<>();
    private static FootprintCacheUtil sInstance;

    private FootprintCacheUtil() {

    }

    public static FootprintCacheUtil getInstance() {
        if (sInstance == null) {
            synchronized (FootprintCacheUtil.class) {
                if (sInstance == null) {
                    sInstance = new FootprintCacheUtil();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        cache.clear();
    }

    public void put(String key, Object object) {
        cache.put(key, object);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    @Nullable
    public Object get(String key) {
        // Returns null both for a missing key and for a key stored with null, and callers must
        // cast the result.
        return cache.get(key);
    }

}
