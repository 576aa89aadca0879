/*
 * Static helpers around the IM SDK: finding the current process name, connecting only from the
 * main process, fetching an IM token over HTTP with Volley, and thin pass-throughs for discussions
 * and sending. getImToken reads its endpoint from manifest metadata and reduces every failure to
 * GET_USER_INFO_ERROR before calling back.
 */
package com.calnovia.ryim.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calnovia.authorize.JsonTools;
import com.calnovia.net.NetSender;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImUtils {

    /**
     * Reported for every token failure, whatever the server or network returned.
     */
    public static final int GET_USER_INFO_ERROR = -10000001;

    /**
     * 获取当前进程名
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {

        // Matches this process's pid against the running app processes; null when no entry
        // matches, which callers treat as not the main process.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    public static void connect(String token, Context context, RongIMClient.ConnectCallback connectCallback) {
        // Same main-process test as ImCore.initImCore; in other processes nothing connects and
        // connectCallback is never invoked.
        if (context.getApplicationInfo().packageName.equals(getCurProcessName(context.getApplicationContext()))) {

            RongIM.connect(token, connectCallback);

            Log.e("yk", "connect");
        }
    }

    public static void getImToken(Context context, Map<String, String> map, final NetSender.OnRequestBack requestBack) {
        // Stays empty if the package lookup fails, and the request is still built and queued with
        // that URL.
        String url = "";
        try {
            url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("RONG_CLOUD_TOKEN_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Request request = NetSender.getInstance(context).getRequest(Request.Method.GET, url, map, new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String data) {

                JSONObject jsonObject = JsonTools.getJSONObject(data);

                // Success needs server_status 200 and a non-empty token, read from data.token or,
                // when there is no data object, from a top-level token; e.g.
                // {"server_status":200,"token":"t"} yields "t".
                if (JsonTools.getInt(jsonObject, "server_status") == 200) {
                    String token = null;
                    JSONObject tokenJsonObj = JsonTools.getJSONObject(jsonObject, "data");

                    if (tokenJsonObj != null) {
                        token = JsonTools.getString(tokenJsonObj, "token");
                    } else {
                        token = JsonTools.getString(jsonObject, "token");
                    }

                    if (TextUtils.isEmpty(token)) {
                        requestBack.onFail(GET_USER_INFO_ERROR, "获取 im token 失败");
                    } else {
                        requestBack.onSuccess(token);
                    }
                } else {
                    requestBack.onFail(GET_USER_INFO_ERROR, "获取 im token 失败");
                }
            }

            @Override
            public void onFail(int i, String msg) {
                // Drops the network error code i in favour of the shared error constant.
                requestBack.onFail(GET_USER_INFO_ERROR, "获取 im token 失败");
            }
        });
        // 30000 ms timeout, one retry, backoff 1: Volley grows the timeout by timeout times
        // multiplier, so the retry waits up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        NetSender.getInstance(context).getVolleyRequestQueue().add(request);
    }

    public static void createDiscussion(String name, List<String> targetIds, RongIMClient.CreateDiscussionCallback createDiscussionCallback) {

        RongIM.getInstance().createDiscussion(name, targetIds, createDiscussionCallback);
    }

    public static void addMemberToDiscussion(String targetId, List<String> userId, RongIMClient.OperationCallback operationCallback) {
        RongIM.getInstance().addMemberToDiscussion(targetId, userId, operationCallback);
    }

    public static void quitDiscussion(String targetId, RongIMClient.OperationCallback operationCallback) {
        RongIM.getInstance().quitDiscussion(targetId, operationCallback);
    }

    /**
     * Runs on the caller's thread, unlike the Message overload below.
     */
    public static void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, RongIMClient.SendMessageCallback sendMessageCallback) {
        RongIM.getInstance().sendMessage(conversationType, targetId, content, pushContent, pushData, sendMessageCallback);
    }

    /**
     * Starts a new thread per call and returns at once; the send happens on that thread.
     */
    public static void sendMessage(final Message message, final String pushContent, final String pushData, final RongIMClient.SendMessageCallback sendMessageCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().sendMessage(message, pushContent, pushData, sendMessageCallback);
            }
        }).start();
    }
}
