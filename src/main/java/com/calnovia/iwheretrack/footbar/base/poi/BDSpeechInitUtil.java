package com.calnovia.iwheretrack.footbar.base.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovia.baseres.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the access token of Baidu's text-to-speech service (client credentials). The token is kept
 * for the process once received.
 */
public class BDSpeechInitUtil {
    private static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token"
            + "?grant_type=client_credentials&client_id=YOUR_BD_API_KEY&client_secret=YOUR_BD_SECRET_KEY";

    private static volatile String sToken;

    private BDSpeechInitUtil() {
    }

    /**
     * The listener hears on the main thread, only when a token is had; a failure is logged.
     */
    public static void init(final OnInitListener listener) {
        if (sToken != null) {
            listener.onInitSuccess(sToken);
            return;
        }
        Request request = new Request.Builder().url(TOKEN_URL).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("百度语音token获取失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String token = null;
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    token = json == null ? null : json.getString("access_token");
                } catch (RuntimeException e) {
                    L.e("百度语音token解析失败:" + e.getMessage());
                } finally {
                    response.close();
                }
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                sToken = token;
                final String result = token;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitSuccess(result);
                    }
                });
            }
        });
    }

    public interface OnInitListener {
        void onInitSuccess(String token);
    }
}
