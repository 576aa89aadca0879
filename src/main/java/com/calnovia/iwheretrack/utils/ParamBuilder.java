package com.calnovia.iwheretrack.utils;

import java.util.HashMap;

/**
 * Builds the parameter map of a request; values are sent as their text.
 */
public class ParamBuilder {

    private final HashMap<String, String> params = new HashMap<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public static ParamBuilder create(String key, Object value) {
        return new ParamBuilder().put(key, value);
    }

    public ParamBuilder put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public HashMap<String, String> build() {
        return params;
    }
}
