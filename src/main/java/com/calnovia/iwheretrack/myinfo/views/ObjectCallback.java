/*
 * Turns the raw string that Net passes to CallBackString.back into a typed result. back parses it
 * with fastjson into the class given to the constructor, then calls onSuccess with the object or
 * onError with a status and a message. Empty input and parse failures each get a fixed local
 * status; a null parse result takes its status and info from the body itself.
 */
package com.calnovia.iwheretrack.myinfo.views;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.net.Net;

import iwhere.http.JsonTools;

import org.json.JSONObject;

/**
 * 网络请求回调<br/>
 * 服务器返回结果为JSONObject
 */
public abstract class ObjectCallback<T> implements Net.CallBackString {

    protected abstract void onSuccess(@NonNull T object);

    protected abstract void onError(String status, String error);

    protected void onStart() {
    }

    /**
     * Local statuses handed to onError as strings, in the same form as the server_status text used
     * when the body can be read but yields no object.
     */
    public static final String JSON_EXCEPTION = "-100";
    public static final String NULL_EXCEPTION = "-101";

    private static final int STACK_LEVEL_OF_NET_CALL = 5;
    private static final String LOG_TAG = "iWhere";
    private final String traceMsg;
    private Class<T> cls;

    protected ObjectCallback(Class<T> cls) {
        // 标记调用栈，后续出现异常大概率是在返回线程中，不在原栈中，所以进入前记录下异常信息，方便定位原调用位置。
        // 进入网络层的调用栈深度固定，以此确定原调用代码的位置
        this.cls = cls;
        traceMsg = L.getTraceMsg(L.getTargetStackTrace(STACK_LEVEL_OF_NET_CALL));
    }

    @Override
    public void back(String response) {
        // isEmpty is true for both null and "", so every Net path that ends in back(null) arrives
        // here as NULL_EXCEPTION.
        if (TextUtils.isEmpty(response)) {
            L.e(LOG_TAG, traceMsg + " 收到服务器返回数据为空，无法解析为" + cls.getName() + "对象");
            onError(NULL_EXCEPTION, "无网络访问，请检查网络连接");
            return;
        }
        try {
            Object obj = JSON.parseObject(response, cls);
            if (obj != null) {
                onSuccess((T) obj);
            } else {
                // Reached when fastjson returns null instead of throwing. The body is read again
                // as a plain JSONObject, and its info field goes both to onError and to a short
                // toast.
                JSONObject jsonObject = JsonTools.getJSONObject(response);
                onError(JsonTools.getString(jsonObject, "server_status"), JsonTools.getString(jsonObject, "info"));
                ToastUtil.showToastShort(JsonTools.getString(jsonObject, "info"));
            }
        } catch (JSONException e) {
            String message = "服务器异常，无法解析json为" + cls.getSimpleName() + "对象";
            L.e(LOG_TAG, traceMsg + "json 解析异常:" + message + "\n" + e.getMessage());
            onError(JSON_EXCEPTION, "服务器异常，请稍后再试");
        }
    }

}
