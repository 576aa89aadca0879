/*
 * Singleton front end for the app's HTTP calls over one shared Volley queue backed by OkHttp. send
 * first asks AuthroizeTool for a token: a user token when someone is logged in, a temporary token
 * otherwise. It adds the token and output=json to the params, then queues the request that
 * getRequest builds. sendNoLogin skips the token step, sendWithHeader sends a GET with custom
 * headers, and upload posts multipart params. getRequest drops empty or "null" params and reports
 * a server_status of 5001100 as a failure instead of a success.
 */
package com.calnovia.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.squareup.okhttp.OkHttpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetSender {
    private static final String LOG_TAG = "iWhere";
    private static final boolean DEBUG = true;
    /**
     * Process-wide instance, replaced each time init runs.
     */
    private static NetSender sender;
    /**
     * Provides connectTimeOut, readTimeOut and retryTime for the requests' retry policies.
     */
    private Config config;


    /**
     * getInstance passes the application context here; the response callbacks also use it to show
     * toasts.
     */
    Context mContext;

    private AuthroizeTool authroizeTool;

    private RequestQueue mRequestQueue;

    public RequestQueue getVolleyRequestQueue() {
        // Created on first use, then shared by every send method.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(mContext, new OkHttpStack(new OkHttpClient()));
        return mRequestQueue;
    }

    private NetSender(Context context, Config c) {
        mContext = context;
        config = c;
        authroizeTool = AuthroizeTool.getInstance();
    }

    /**
     * Creates the instance with a default Config only if init hasn't run yet; after that, the
     * context argument is ignored.
     */
    public static NetSender getInstance(Context context) {
        if (sender == null) {
            init(context.getApplicationContext(), new Config());
        }
        return sender;
    }

    /**
     * Call before the first getInstance to use a custom Config. Calling it again replaces the
     * instance, and the new instance builds its own request queue on first use.
     */
    public static void init(Context context, Config c) {
        sender = new NetSender(context, c);
    }

    /**
     * Builds the request but doesn't queue it; callers add it to the queue. params is changed in
     * place: entries whose value is empty or "null" (any case) are removed. For GET the rest go
     * into the URL; for other methods Volley takes them as the body through getParams.
     */
    public Request<?> getRequest(int method, final String url, final Map<String, String> params, final OnRequestBack back) {
        // Captured now because the response callbacks run later on a different stack; each log
        // line for this request repeats these frames.
        final String traceMsg = L.getTargetStackTrace(7, 9);
        // Built before the empty-value filtering below, so the logged URL still lists those
        // entries; access_token is masked.
        final String requestMessage = "请求路径:" + getUrlMsg(url, params);
        logV(traceMsg, requestMessage, "请求开始", "");

        // Keys are gathered first and removed after the loop, because removing from a map while
        // iterating its keySet can throw ConcurrentModificationException.
        List<String> toDeletedKeyList = new ArrayList<>();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                toDeletedKeyList.add(key);
            }
        }
        for (String key : toDeletedKeyList) {
            params.remove(key);
        }
        // For GET the params go into the query string with values URL-encoded, each followed by
        // &: {a=1, b=2} gives url?a=1&b=2& in map order. With no params the URL ends in "?".
        if (method == Request.Method.GET) {//吧参数转换成路径
            StringBuffer s = new StringBuffer(url);
            s.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                    s.append(key);
                    s.append("=");
                    s.append(Uri.encode(value));
                    s.append("&");
                }
            }
            // Returned directly. send and sendNoLogin set their own retry policy on it, which
            // replaces this connect-timeout one.
            return new StringRequest(method, s.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    logV(traceMsg, requestMessage, "onResponse:", response);
                    try {
                        JSONObject jsonObject = JsonTools.getJSONObject(response);
                        int status = JsonTools.getInt(jsonObject, "server_status");
                        // A server_status of 5001100 is treated as an expired login: the user is
                        // logged out, a toast is shown, and onFail gets 5001100 instead of
                        // onSuccess being called.
                        if (status == 5001100) {
                            authroizeTool.logOut();
                            Toast.makeText(mContext, "用户已过期，请重新登录", Toast.LENGTH_SHORT).show();
                            try {
                                back.onFail(5001100, "用户已过期，请重新登录");
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // A failure while parsing the response is only printed, so the raw
                        // response still goes to onSuccess.
                        e.printStackTrace();
                    }
                    // Exceptions thrown by the callback are caught so they don't escape into
                    // Volley's response delivery.
                    try {
                        back.onSuccess(response);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    logV(traceMsg, requestMessage, "onError:", error.getMessage());
                    try {
                        // Every Volley error, such as a timeout or an HTTP error status, reaches
                        // the caller as code 404 with the same network-error message.
                        back.onFail(404, "网络错误!");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }).setRetryPolicy(new DefaultRetryPolicy(config.connectTimeOut, config.retryTime, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        // Non-GET path: the URL is used as given and the filtered params are sent as the body.
        return new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logV(traceMsg, requestMessage, "onResponse", response);
                try {
                    JSONObject jsonObject = JsonTools.getJSONObject(response);
                    int status = JsonTools.getInt(jsonObject, "server_status");
                    if (status == 5001100) {
                        authroizeTool.logOut();
                        Toast.makeText(mContext, "用户已过期，请重新登录", Toast.LENGTH_SHORT).show();
                        try {
                            back.onFail(5001100, "用户已过期，请重新登录");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    back.onSuccess(response);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logV(traceMsg, requestMessage, "onError", error.getMessage());
                try {
                    back.onFail(404, "网络错误!");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This is the same map the caller passed in, after the empty values were removed.
                return params;
            }
        }.setRetryPolicy(new DefaultRetryPolicy(config.connectTimeOut, config.retryTime, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts params as a multipart body through MultipartRequest. The listeners get Volley's raw
     * results, with no server_status check and no logging.
     */
    public void upload(int method, String url, MultipartRequestParams params, Response.Listener listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = getVolleyRequestQueue();
        // Added to the shared queue.
        MultipartRequest request = new MultipartRequest(Request.Method.POST, params, url, listener, errorListener);
        requestQueue.add(request);
    }

    //带超时
    public void sendNoLogin(int method, String url, final Map<String, String> params, final OnRequestBack back) {
        // No token is added. The request's policy is replaced with readTimeOut and a single retry.
        getVolleyRequestQueue().add(getRequest(method, url, params, back).setRetryPolicy(
                new DefaultRetryPolicy(config.readTimeOut, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
    }

    /**
     * params must be mutable, because access_token and output are written into it before the
     * request is built.
     */
    public void send(int method, final String url, final Map<String, String> params, final OnRequestBack back) {
        final String traceMsg = L.getTargetStackTrace(7, 9);
        // The request is built and queued only inside the token callback, so nothing is sent until
        // a token arrives.
        if (authroizeTool.checkUserLogin()) {
            authroizeTool.getToken(new AuthroizeTool.AuthroizeCallBack() {
                @Override
                public void onAuthroizeBack(String code, String message, String token, String extra) {
                    // Any code other than "200" skips the request and passes the code to onFail.
                    // The code must be numeric text, since Integer.parseInt throws otherwise.
                    if ("200".equals(code)) {
                        params.put("access_token", token);
                        params.put("output", "json");

                        getVolleyRequestQueue().add(getRequest(method, url, params, back).setRetryPolicy(
                                new DefaultRetryPolicy(config.readTimeOut, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
                    } else back.onFail(Integer.parseInt(code), message);

                }
            });
        } else {
            authroizeTool.getTempToken(new AuthroizeTool.AuthroizeCallBack() {
                @Override
                public void onAuthroizeBack(String code, String message, String token, String extra) {
                    if ("200".equals(code)) {
                        params.put("access_token", token);
                        params.put("output", "json");

                        getVolleyRequestQueue().add(getRequest(method, url, params, back).setRetryPolicy(
                                new DefaultRetryPolicy(config.readTimeOut, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
                    } else
                        back.onFail(Integer.parseInt(code), message);
                }
            });
        }
        // Logs params as they are when this line runs, which is before the token and output are
        // added unless the callback has already run.
        logV(traceMsg, getUrlMsg(url, params), "请求开始", "send");

    }


    //路径和参数转换，日志中隐藏access_token的值
    private String getUrlMsg(String url, Map<String, String> params) {
        // For example, {page=1, access_token=abc} gives url?page=1&access_token=***& in map order.
        // Values are not URL-encoded here, unlike in the real request.
        StringBuilder mStringBuilderUrl = new StringBuilder();
        mStringBuilderUrl.append(url).append("?");
        for (String key : params.keySet()) {
            String value = "access_token".equals(key) ? "***" : params.get(key);
            mStringBuilderUrl.append(key).append("=").append(value).append("&");
        }
        return mStringBuilderUrl.toString();
    }

    /**
     * onFail receives 404 for any network error, 5001100 for an expired login, or the token
     * service's code.
     */
    public interface OnRequestBack {
        void onSuccess(String response);

        void onFail(int code, String msg);
    }

    /**
     * Always a GET. params are filtered in place as in getRequest and placed in the URL, and
     * header goes out through HeadStringRequest. header must not be null, because it is iterated
     * for the log. There is no server_status check here, and callback exceptions are not caught.
     */
    public void sendWithHeader(String url, Map<String, String> header, final Map<String, String> params, final OnRequestBack back) {
        final String traceMsg = L.getTargetStackTrace(7, 9);
        List<String> toDeletedKeyList = new ArrayList<>();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                toDeletedKeyList.add(key);
            }
        }
        for (String key : toDeletedKeyList) {
            params.remove(key);
        }
        StringBuffer s = new StringBuffer(url);
        s.append("?");
        for (String key : params.keySet()) {
            String value = params.get(key);
            s.append(key);
            s.append("=");
            s.append(Uri.encode(value));
            s.append("&");
        }
        StringBuilder headerStringBuilder = new StringBuilder();
        for (String key : header.keySet()) {
            String value = header.get(key);
            headerStringBuilder.append(key);
            headerStringBuilder.append("=");
            headerStringBuilder.append(value);
            headerStringBuilder.append("\n");
        }

        // Log text: the full request URL, then one key=value line per header.
        final String msg = s.toString() + "\n" + headerStringBuilder.toString();

        Request<?> request = new HeadStringRequest(s.toString(), header, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logV(traceMsg, msg, "onResponse:", response);
                back.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logV(traceMsg, msg, "onError:", error.getMessage());
                back.onFail(404, "网络错误!");
            }
        }).setRetryPolicy(new DefaultRetryPolicy(config.connectTimeOut, config.retryTime, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getVolleyRequestQueue().add(request);
    }

    /**
     * Writes a verbose log entry: the stack frames, the request text, a title, and the content
     * pretty-printed when it is JSON. Empty content is left off.
     */
    private void logV(String traceMsg, final String msg, final String title, final String content) {
        Log.v(LOG_TAG, traceMsg
                + "\t" + msg
                + "\n\t" + title
                + (TextUtils.isEmpty(content) ? "" : "\n\t" + L.getFormatJson(content)));
    }
}
