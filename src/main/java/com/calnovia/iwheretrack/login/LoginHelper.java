/*
 * Restores a stored login in two chained asynchronous steps. autoLogin fetches the user's profile
 * JSON through AuthroizeTool, checks it, and copies the id, phone, nickname and avatar into
 * IApplication. RongIMLogin then reads those values back, sets the RongIM current user, requests
 * an IM token for the user id and connects with it. The outcome reaches the caller as a boolean
 * through LoginCallback. RongIMLogin relies on IApplication already holding the user's data.
 */
package com.calnovia.iwheretrack.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;
import com.calnovia.ryim.utils.ImUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

public class LoginHelper {
    /**
     * Receives true only when the IM connection succeeds; the other outcomes that reach it report
     * false.
     */
    public interface LoginCallback{
        void result(boolean loginSuccess);
    }

    public static void autoLogin(final Context context, final LoginCallback callback) {
        // The callback is checked here because it is used later inside asynchronous callbacks,
        // where a null would fail far from this call.
        if(callback==null){
            throw new NullPointerException();
        }

        AuthroizeTool.getInstance().getUserInfo(new AuthroizeTool.UserInfoBack() {
            @Override
            public void onUserInfoBack(String json) {
                Log.e("test", "json:" + json);
                JSONObject obj = JsonTools.getJSONObject(json);
                // A null object from JsonTools counts as a failed login.
                if (obj == null){
                    callback.result(false);
                    return;}

                // A server_status of 400 calls logoutID and ends processing at this point.
                if(JsonTools.getInt(obj, "server_status" )==400){
                    IApplication.getInstance().logoutID();
                    return;
                }

                String userId = JsonTools.getString(obj, "user_id");
                String phone = JsonTools.getString(obj, "phone");
                // The condition reduces to: user_id empty, or phone empty or the literal text
                // "null" in any case; e.g. user_id "42" with phone "NULL" fails, and user_id "42"
                // with phone "555" continues.
                if(!TextUtils.isEmpty(userId) && (TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone))
                        || TextUtils.isEmpty(userId)){
                   callback.result(false);
                    return;
                }
                IApplication.getInstance().setUserId(userId);
                IApplication.getInstance().setUserPhone(phone);
                String name = JsonTools.getString(obj, "nick_name");
                String avatar = JsonTools.getString(obj, "avatar_small");
                // An empty nick_name falls back to the phone, so phone "555" with no nick_name is
                // stored as the display name "555".
                if(TextUtils.isEmpty(name)){
                    name = phone;
                }
                IApplication.getInstance().setUserNickName(name);
                IApplication.getInstance().setAvatar(avatar);

                // The IM step reads the values just stored in IApplication, so these setters must
                // run before it.
                RongIMLogin(context, callback);
            }
        });
    }
    public static void RongIMLogin(final Context context, final LoginCallback callback) {
        String userId = IApplication.getInstance().getCurrentUserId();
        String userName = IApplication.getInstance().getUserNickName();
        // The same fallback as in autoLogin: a missing nickname makes the stored phone the IM
        // display name.
        if (TextUtils.isEmpty(userName))
            userName = IApplication.getInstance().getUserPhone();
        String avatar = IApplication.getInstance().getUserAvatar();
        UserInfo userInfo = new UserInfo(userId, userName, Uri.parse(avatar));

        // The current user is set before the token request, so it stays set even if the request or
        // the connect later fails.
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        // The token response body goes unchanged to ImUtils.connect; a failed request goes to
        // onFail and reports false.
        ImUtils.getImToken(context, ParamBuilder.create("userId", userId).build(), new NetSender.OnRequestBack() {

            @Override
            public void onSuccess(String responEntity) {

                ImUtils.connect(responEntity, context, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.e("LoginActivity", "--onTokenIncorrect");
                        callback.result(false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("LoginActivity", "--onSuccess" + "---" + s);
                        callback.result(true);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("LoginActivity", "--onError" + errorCode);
                        callback.result(false);
                    }
                });

            }

            @Override
            public void onFail(int state, String msg) {
                Log.e("LoginActivity", "--onFail" + state);
                callback.result(false);
            }
        });
    }
}
