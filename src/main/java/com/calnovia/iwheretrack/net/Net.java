/*
 * Singleton gateway for the app's HTTP requests. Most methods put their arguments into a map, send
 * it through NetSender with the application context captured at construction, and report back
 * through CallBackString with the raw body or null. Several trade and list methods forward the
 * body only when server_status is 200, so callers treat that case like a transport failure.
 * getUploadToken instead builds a JSON error body on failure, and one file download goes directly
 * through OkHttpUtils with a CallBackFile.
 */
package com.calnovia.iwheretrack.net;

import android.content.Context;
import android.util.Log;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.net.NetSender;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 网络访问类
 */

public class Net {

    /**
     * back receives the unmodified response body, or null on failure from most methods here, so
     * implementations must accept null.
     */
    public interface CallBackString {
        void back(String response);
    }

    /**
     * On failure file is null and msg is the exception message; on success msg is the saved file's
     * absolute path.
     */
    public interface CallBackFile{
        void callback(File file, String msg);
    }

    /**
     * Private so that instances come only from getInstance. Taking the context from IApplication
     * ties the singleton to the application object rather than to an activity.
     */
    private Net() {
        mContext = IApplication.getInstance();
    }

    public void downLrcByOkhttp(String url, String destFileDir, String destFileName, final CallBackFile callBack) {
        // FileCallBack writes the response into destFileDir/destFileName and passes the resulting
        // File to onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(destFileDir, destFileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // e.getMessage() may be null, so the callback can receive null for both arguments.
                callBack.callback(null, e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                callBack.callback(response, response.getAbsolutePath());
            }

            @Override
            public void onAfter(int id) {
                // onBefore and onAfter only log the request id and then defer to the base class.
                L.e("DOWNLOAD-----onAfter>>>downLrcByOkhttp:" + id);
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                L.e("DOWNLOAD-----onBefore>>>downLrcByOkhttp:" + id);
                super.onBefore(request, id);
            }

        });
    }

    public void getFootmarkBookUnitPrice(final CallBackString callBackString) {
        // Sent with an empty parameter map. The leading integer argument is passed to NetSender as
        // given, 0 here and 1 in some other methods.
        NetSender.getInstance(mContext)
                .sendNoLogin(0, "https://www.travel-track.example/travel-photos//pay/getFootmarkBookUnitPrice",
                        new HashMap<String, String>(), new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callBackString.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        // The failure code and message are dropped; the caller sees only null.
                        callBackString.back(null);
                    }
                });
    }

    /**
     * The body is forwarded only when its server_status is 200. Any other value and any transport
     * failure both reach the callback as null.
     */
    public void createWxTrade(String tradeNo, final CallBackString callBack) {
        Map<String,String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        String uri = "https://www.travel-track.example/travel-photos/pay/wx/createTrade";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        L.e(uri+"-->>"+data);
                        JSONObject jo = JsonTools.getJSONObject(data);
                        // With a body such as {"server_status":200,...} the whole original string
                        // is forwarded; with a status of 500 the callback gets null and the body
                        // is seen only in the log above.
                        int serverStatus = JsonTools.getInt(jo, "server_status");
                        if (serverStatus == 200) {
                            callBack.back(data);
                        } else {
                            callBack.back(null);
                        }
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        L.e(uri+"-->> 错误码: "+code+"错误信息 :"+errorMsg);
                        callBack.back(null);
                    }
                });
    }

    /**
     * Same flow as createWxTrade; only the endpoint differs.
     */
    public void createAliTrade(String tradeNo, final CallBackString callBack) {
        Map<String,String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        String uri = "https://www.travel-track.example/travel-photos/pay/ali/createTrade";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        L.e(uri+"-->>"+data);
                        JSONObject jo = JsonTools.getJSONObject(data);
                        int serverStatus = JsonTools.getInt(jo, "server_status");
                        if (serverStatus == 200) {
                            callBack.back(data);
                        } else {
                            callBack.back(null);
                        }
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        L.e(uri+"-->> 错误码: "+code+"错误信息 :"+errorMsg);
                        callBack.back(null);
                    }
                });
    }

    /**
     * Same flow as createWxTrade and createAliTrade, sent to the cash-pay endpoint.
     */
    public void createCashTrade(String tradeNo, final CallBackString callBack) {
        Map<String,String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        String uri = "https://www.travel-track.example/travel-photos/pay/cash/cashPay";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        L.e(uri+"-->>"+data);
                        JSONObject jo = JsonTools.getJSONObject(data);
                        int serverStatus = JsonTools.getInt(jo, "server_status");
                        if (serverStatus == 200) {
                            callBack.back(data);
                        } else {
                            callBack.back(null);
                        }
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        L.e("http://www.travel-track.example/travel-photos/pay/ali/createTrade-->> 错误码: "+code+"错误信息 :"+errorMsg);
                        callBack.back(null);
                    }
                });
    }

    /**
     * Uses send rather than sendNoLogin, like feedback. It is the only method here that never
     * calls back with null.
     */
    public void getUploadToken(String fileName, final CallBackString callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("key", fileName);
        String uri = "https://www.travel-track.example/travel-photos//utils/getQiniuUpToken";
        NetSender.getInstance(mContext)
                .send(0, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        L.e("getUploadToken-->>"+data);
                        // The body is forwarded without checking server_status, so the caller must
                        // check it.
                        callBack.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        // Builds a substitute body from the failure. Code 404 with message "Not
                        // Found" gives {"server_status":"404","server_error":"Not Found"}. Both
                        // values are strings, and a null message becomes "null".
                        JSONObject tempJson = new JSONObject();
                        // JSONObject.put declares the checked JSONException, which is why the try
                        // is needed. If it throws, whatever was already added is still sent.
                        try {
                            tempJson.put("server_status", ""+code);
                            tempJson.put("server_error", ""+errorMsg);
                        } catch (Exception e) {}
                        // Because failures arrive as a non-empty string, an ObjectCallback gets a
                        // parse attempt here instead of NULL_EXCEPTION.
                        callBack.back(tempJson.toString());
                    }
                });
    }

    public void getLastAddress(String userId, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        String uri = "https://www.travel-track.example/travel-photos//pay/getLastAddress";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Forwarded unchecked; status handling is left to the callback.
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void createTradeByFriend(String friendId, String tradeNo, final CallBackString callBack) {
        Map<String,String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        // The friend's id is sent under the userId key, next to the trade number.
        param.put("userId", friendId);
        String uri = "https://www.travel-track.example/travel-photos/pay/createTradeByFriend";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        L.e(uri+"-->>"+data);
                        JSONObject jo = JsonTools.getJSONObject(data);
                        int serverStatus = JsonTools.getInt(jo, "server_status");
                        // Same 200 check as the other trade methods: non-200 bodies are logged and
                        // turned into null.
                        if (serverStatus == 200) {
                            callBack.back(data);
                        } else {
                            callBack.back(null);
                        }
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        L.e(uri+"-->> 错误码: "+code+"错误信息 :"+errorMsg);
                        callBack.back(null);
                    }
                });
    }

    /**
     * All eight values go into the map exactly as passed; nothing is validated or encoded here.
     */
    public void savePersonalCard(String userId, String essay, String authorUrl, String weiboUrl, String homeUrl, String gzhUrl, String baiduUrl, String imgs, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("essay", essay);
        map.put("authorUrl", authorUrl);
        map.put("weiboUrl", weiboUrl);
        map.put("homeUrl", homeUrl);
        map.put("gzhUrl", gzhUrl);
        map.put("baiduUrl", baiduUrl);
        map.put("imgs", imgs);
        String uri = "https://www.travel-track.example/travel-photos/user/savePersonalCard";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void feedback(String feedback, String contacts, final CallBackString callBackString) {
        HashMap<String,String> param = new HashMap<>();
        param.put("feedback", feedback);
        param.put("contacts", contacts);
        // The user id comes from the application's current user, not from a parameter, so it
        // reflects whoever is signed in when the call is made.
        param.put("userId", IApplication.getInstance().getCurrentUserId());
        String uri = "https://www.travel-track.example/travel-photos/other/feedback";
        NetSender.getInstance(mContext)
                .send(0, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callBackString.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callBackString.back(null);
                    }
                });
    }

    public void getFootmarkTradeList(String userId, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        String uri = "https://www.travel-track.example/travel-photos//user/getFootmarkTradeList";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void getJourneyPayList(String userId, final CallBackString callBack) {
        HashMap<String,String> param = new HashMap<>();
        param.put("userId", userId);
        String uri = "https://www.travel-track.example/travel-photos/user/getJourneyPayList";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Applies the server_status 200 rule like the trade methods, but without
                        // logging the body.
                        JSONObject jo = JsonTools.getJSONObject(data);
                        int serverStatus = JsonTools.getInt( jo, "server_status");
                        if (serverStatus == 200) {
                            callBack.back(data);
                        } else {
                            callBack.back(null);
                        }
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callBack.back(null);
                    }
                });
    }


    /**
     * Sends both ids and forwards the body unchecked.
     */
    public void footmarkTradeReceived(String userId, String tradeNo, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("tradeNo", tradeNo);
        String uri = "https://www.travel-track.example/travel-photos//pay/footmarkTradeReceived";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void getFootmarkTradeDetail(String tradeNo, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        String uri = "https://www.travel-track.example/travel-photos//user/getFootmarkTradeDetail";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Logs the full detail body at info level before forwarding it.
                        Log.i("Info", "===========getFootmarkTradeDetail="+data);
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void createJourneyTrade(String userId,
                                   String teamNum,
                                   String journeyCreatorId,
                                   String journeyId,
                                   String journeyTitle,
                                   String journeyImage,
                                   String journeyRegion,
                                   String journeyIntro,
                                   String adultUnitPrice,
                                   String adultCount,
                                   String childUnitPrice,
                                   String childCount,
                                   String nonceStr,
                                   String sign,
                                   String members,
                                   final CallBackString callback) {
        // Every field is a caller-supplied string; nonceStr and sign are passed through untouched,
        // so the caller must compute them. Only the key names matter, not the order of these puts.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("teamNum", teamNum);
        map.put("journeyCreatorId", journeyCreatorId);
        map.put("journeyId", journeyId);
        map.put("journeyTitle", journeyTitle);
        map.put("journeyImage", journeyImage);
        map.put("journeyRegion", journeyRegion);
        map.put("journeyIntro", journeyIntro);
        map.put("adultUnitPrice", adultUnitPrice);
        map.put("adultCount", adultCount);
        map.put("childUnitPrice", childUnitPrice);
        map.put("childCount", childCount);
        map.put("nonceStr", nonceStr);
        map.put("sign", sign);
        map.put("members", members);
        String uri = "https://www.travel-track.example/travel-photos//pay/createJourneyTrade";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void getSinglePayItem(String tourGroupCode, String payItemId, final CallBackString callBack) {
        HashMap<String,String> param = new HashMap<>();
        // Both codes are sent as given, and the body or null is forwarded.
        param.put("tourGroupCode", tourGroupCode);
        param.put("payItemId", payItemId);
        String uri = "https://www.travel-track.example//travel-photos/track/getSinglePayItem";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callBack.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callBack.back(null);
                    }
                });
    }

    public void getPersonalCard(String userId, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        String uri = "https://www.travel-track.example/travel-photos/user/getPersonalCard";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void unBundleAccount(String token, String subUid, final String type, final CallBackString callback) {
        Map<String, String> map = new HashMap<>();
        // The token goes under access_token and subUid under uid; type is used only as
        // account_type.
        map.put("access_token", token);
        map.put("uid", subUid);
        map.put("account_type", type);
        String uri = "https://www.travel-track.example/ucv2/user/user/un_bundle_account";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,map,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    public void getBgmUrls(final CallBackString callback) {
        // Sent with an empty parameter map, like getFootmarkBookUnitPrice.
        String uri = "https://www.travel-track.example//travel-photos/track/getBackgroundMusic";
        NetSender.getInstance(mContext)
                .sendNoLogin(0, uri,new HashMap<String,String>(),new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callback.back(data);
                    }

                    @Override
                    public void onFail(int code,String errorMsg) {
                        callback.back(null);
                    }
                });
    }

    /**
     * 检查更新
     *
     * @param callBackString
     */
    public void appVersion(final int versionCode, final CallBackString callBackString) {
        HashMap<String,String> param = new HashMap<>();
        // The int is sent as its decimal string, so versionCode 27 becomes "27".
        param.put("versionCode", versionCode+"");
        String uri = "https://www.travel-track.example/travel-photos/utils/appVersion/android";
        NetSender.getInstance(mContext)
                .sendNoLogin(1, uri,param,new NetSender.OnRequestBack() {
                    @Override
                    public void onSuccess(String data) {
                        callBackString.back(data);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        callBackString.back(null);
                    }
                });
    }

    /**
     * Shared lazily created instance, kept in a package-visible static field.
     */
    static Net net;

    /**
     * The first call constructs the Net and stores it in net; every later call returns that same
     * object.
     */
    public static Net getInstance() {
        if (net == null) {
            net = new Net();
            return net;

        } else {
            return net;
        }

    }

    /**
     * Set once in the constructor and passed to each NetSender.getInstance call.
     */
    Context mContext;

}
