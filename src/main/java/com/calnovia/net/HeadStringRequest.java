/*
 * A Volley GET request with a String response that sends a caller-supplied header map; when there
 * is no map, or null is passed, it sends an empty map.
 */
package com.calnovia.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HeadStringRequest extends StringRequest {
    /**
     * The constructor swaps in the caller's map by reference, so changes the caller makes to that
     * map before the request is sent reach getHeaders.
     */
    Map<String, String> mHeaders = new HashMap<>();

    public HeadStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public HeadStringRequest(String url, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        if (headers != null)
            mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley reads the headers from here when it sends the request.
        return mHeaders;
    }
}
