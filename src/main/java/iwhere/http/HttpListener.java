/*
 * Volley callback receiving a request's success and error; both handlers are empty, so subclasses
 * override them.
 */
package iwhere.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络请求监听器
 */

public class HttpListener<T> implements Response.Listener<T>, Response.ErrorListener {
    @Override
    public void onResponse(T response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
