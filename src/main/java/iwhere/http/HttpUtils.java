package iwhere.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps one Volley queue. Every request URL is host followed by path, and host defaults to empty,
 * so path must then be a full URL.
 */
public class HttpUtils {
    private String host = "";
    private RequestQueue mQueue;
    private Context mContext;

    public HttpUtils(Context mContext) {
        this.mContext = mContext;
        // Volley.newRequestQueue creates and starts the queue, so each instance keeps its own
        // worker threads.
        mQueue = Volley.newRequestQueue(mContext);
    }

    public HttpUtils(Context mContext, String host) {
        this(mContext);
        this.host = host;
    }

    public RequestQueue getQueue() {
        return mQueue;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 发送一个Get请求
     *
     * @param path     请求的点位,eg: login.json
     * @param params   附带eg:(a=1&b=2)
     * @param listener
     */
    public void sendByGet(String path, String params, HttpListener<String> listener) {
        sendByGetString(path, params, listener);
    }

    /**
     * 发送一个Get请求
     *
     * @param path
     * @param params
     * @param listener
     */
    public void sendByGet(String path, HashMap<String, String> params, HttpListener<String> listener) {
        // Builds key=value& pairs in map iteration order, so {a=1} gives "a=1&". Keys and values
        // are percent-encoded, and a null or empty map gives an empty string.
        String httpParams = "";
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                httpParams += Uri.encode(key);
                httpParams += "=";
                httpParams += Uri.encode(value);
                httpParams += "&";
            }
        }
        sendByGetString(path, httpParams, listener);

    }

    /**
     * 发送一个post请求
     *
     * @param path     请求的点位,eg: login.json
     * @param params   参数
     * @param listener
     */
    public void sendByPost(String path, HashMap<String, String> params, HttpListener<String> listener) {
        sendByPostString(path, params, listener);

    }

    /**
     * 通过GET请求发送一个json
     *
     * @param path
     * @param params
     * @param listener
     */
    public void sendByGetJson(String path, HashMap<String, String> params, HttpListener<JSONObject> listener) {
        String url = host + path;
        // Each map entry becomes a query parameter of the URL, since a GET request carries no body.
        if (params != null && params.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, jsonObject, listener, listener);
        mQueue.add(request);
    }

    /**
     * 通过post请求发送一个json
     *
     * @param path
     * @param params
     * @param listener
     */
    public void sendByPostJson(String path, HashMap<String, String> params, HttpListener<JSONObject> listener) {
        String url = host + path;
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject, listener, listener);
        mQueue.add(request);
    }

    /**
     * 通过GET请求发送
     *
     * @param path
     * @param params
     * @param listener
     */
    public void sendByGetString(final String path, final String params, final HttpListener<String> listener) {
        // With host "h/", path "login.json" and params "a=1&b=2", the URL is
        // "h/login.json?a=1&b=2". Empty params still leave a trailing "?".
        String url = host + path + "?" + params;
        // This constructor defaults to GET. The listener is passed twice, as the success callback
        // and as the error callback.
        StringRequest stringRequest = new StringRequest(url, listener, listener);
        // Logs the whole URL, query included, at error level.
        Log.e("LDP", "Get请求URL==>" + url);
        mQueue.add(stringRequest);

    }

    /**
     * 通过post请求发送
     *
     * @param path
     * @param params
     * @param listener
     */
    public void sendByPostString(String path, HashMap<String, String> params, HttpListener<String> listener) {
        String url = host + path;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body when the request is sent. The
                // caller's map is returned itself, not copied, so it should not change before
                // then.
                if (params == null) return new HashMap<>();
                return params;
            }
        };
        mQueue.add(stringRequest);
    }


    /**
     * 通过GET方式发送Json对象
     *
     * @param path          请求的点位
     * @param jsonObject    发送的json对象
     * @param httpListener1 监听器
     */
    public void sendByGetJsonObj(String path, JSONObject jsonObject, HttpListener<JSONObject> httpListener1) {
        String url = host + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonObject, httpListener1, httpListener1);
        mQueue.add(request);
    }

    /**
     * 通过post请求发送一个json过去
     *
     * @param path          请求的点位
     * @param jsonObject    json对象
     * @param httpListener1 监听器
     */
    public void sendByPostJsonObj(String path, JSONObject jsonObject, HttpListener<JSONObject> httpListener1) {
        String url = host + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, httpListener1, httpListener1);
        mQueue.add(request);
    }


}
