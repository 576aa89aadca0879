/*
 * Wraps the WeChat open SDK for one app id: it sends login, web-page share, image share, favorites
 * and payment requests, and turns WeChat's answers into AuthlizeListener callbacks. Each request
 * method builds an SDK request and passes it to api.sendReq. The caller then hands the returned
 * Intent to handleEvent or handlePayEvent, which routes it through MyWxHander.onResp. onResp sorts
 * results by command type into login, pay and share. A successful login goes on to a token request
 * over HTTP. Results go first to the single deprecated listener, then to each registered one in
 * the order they were added.
 */
package iwhere.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.R;
import cn.pridetra.libumengshare.ShareContent;

import com.android.volley.VolleyError;
import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.JsonTools;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import iwhere.http.HttpListener;
import iwhere.http.HttpUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Results only come back if the caller feeds WeChat's callback Intents into handleEvent or
 * handlePayEvent. The listeners and the platform tag are per instance, so that must be the same
 * instance that sent the request.
 */
public class WxUtils {

    /**
     * Holds the platform set by the last share, shareImage or wxCollection call; onResp reports
     * share and pay results under it. pay never sets it, so a pay result carries whatever the last
     * share left, or null if none ran.
     */
    Constants.PLANT_TYPES plantform;

    /**
     * Listeners in the order they were added. A listener added twice is called twice, and
     * removeAuthlizeListener removes only one copy per call.
     */
    private List<AuthlizeListener> mAuthlizeListeners=new ArrayList<AuthlizeListener>();

    /**
     * Set through the deprecated setter. When it is non-null, every callback reaches it before it
     * reaches the list.
     */
    private AuthlizeListener mAuthlizeListener;

    /**
     * Used to create the SDK api, to load the share result strings and to build the HTTP client
     * for the token request.
     */
    private Context mContext;
    /**
     * Side length in pixels of the square thumbnail made by shareImage. Any aspect ratio is scaled
     * to 150x150.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Shared by all instances, and used only to make login state values.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    //登录请求的state，回调时核对
    private static String sAuthState;
    /**
     * Supplies mWxAppId for registration and the login call, and mWxAppSecret and mWxAuthUrl for
     * the token request.
     */
    AuthroizeConfig config;

    //微信API
    private IWXAPI api;

    /**
     * Gives callers the registered SDK instance, for example to query WeChat directly.
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * Keeps only one listener, and a new call replaces the old one. addAuthlizeListener keeps
     * several at once.
     */
    @Deprecated
    public void setAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        this.mAuthlizeListener = mAuthlizeListener;
    }

    /**
     * Creates the SDK api and registers the app id once. Every later sendReq and handleIntent call
     * relies on that registration.
     */
    public WxUtils(Context mContext, AuthroizeConfig config) {
        this.mContext=mContext;
        this.config=config;

        //初始化api
        api= WXAPIFactory.createWXAPI(mContext, config.mWxAppId);
        api.registerApp(config.mWxAppId);
    }
    
    /**
     * Listeners added here receive login, pay and share results alike. They tell them apart by the
     * type and platform arguments.
     */
    public void addAuthlizeListener(AuthlizeListener listener){
        mAuthlizeListeners.add(listener);
    }

    /**
     * Removes the first entry equal to listener. If the listener is absent, nothing changes.
     */
    public void removeAuthlizeListener(AuthlizeListener listener){
        mAuthlizeListeners.remove(listener);
    }

    /**
     * 处理微信授权回调
     * @param intent
     */
    public void handleEvent(Intent intent) {
        // A null intent is reported to every listener as a user-cancelled login with code -1. The
        // intent, null or not, is still handed to api.handleIntent afterwards.
        if (intent == null) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE,-1, "用户取消");
            }
            for(AuthlizeListener l:mAuthlizeListeners){
                l.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE,-1, "用户取消");
            }
        }

        // A fresh handler is made per call. It holds no state of its own and reads the outer
        // instance's fields.
        api.handleIntent(intent, new MyWxHander());
    }
    /**
     * Matches handleEvent, except that a null intent is reported as a cancelled payment. The
     * routing in onResp goes by the response's command type, not by which of these two methods
     * received the intent.
     */
    public void handlePayEvent(Intent intent) {
        if (intent == null) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.PAY,-1, "支付取消");
            }
            for(AuthlizeListener l:mAuthlizeListeners){
                l.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.PAY,-1, "支付取消");
            }
        }

        // Pay results arrive here as COMMAND_PAY_BY_WX responses and are handled by the pay branch
        // of onResp.
        api.handleIntent(intent, new MyWxHander());
    }
    /**
     * 调取微信登陆接口
     */
    public void authlize(Activity activity) {
        // Starts WeChat login. The answer comes back as a COMMAND_SENDAUTH response, and onResp
        // accepts it only if its state matches the one stored here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A random 130-bit number written in base 32. That gives at most 26 digits, since 130 / 5
        // = 26, and fewer when the high digits are zero.
        String state = new BigInteger(130, STATE_RANDOM).toString(32);
        // Stored statically, so only the latest login from any instance can succeed. An earlier
        // pending response then fails the state check.
        sAuthState = state;
        req.state = state;
        api.sendReq(req);
    }

    /**
     * 分享图片
     * @param bitmap
     * @param b true-朋友圈false-好友
     */
    public void shareImage(Bitmap bitmap,boolean b) {
        // The full bitmap is sent as the image, and a scaled copy becomes the preview.
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgobj = new WXImageObject(bitmap);
        msg.mediaObject = imgobj;

        //设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail is created with filtering on and is always 150x150. A 300x150 image, for
        // example, is squashed to a square.
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = b ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Remembered so that onResp reports the result as WXF for moments or WX for a friend chat.
        plantform = b ? Constants.PLANT_TYPES.WXF : Constants.PLANT_TYPES.WX;

        Log.e("yk","start wx share result : " +api.sendReq(req));
    }

    /**
     * 创建URL类型
     * @param activity
     * @param content
     */
    public void wxCollection(Activity activity,ShareContent content){
        WXWebpageObject webpage=new WXWebpageObject();
        // The string concatenation turns a null content into the text "null". Its length is 4, so
        // a null content is never truncated.
        String text=content.getContent()+"";
        if (TextUtils.isEmpty(text)==false && text.length()>500){
            LogUtil.e("test",text+"");
            // Text over 500 characters is cut to its first 499, so 600 becomes 499. This changes
            // the caller's ShareContent object.
            content.setContent(text.substring(0,499));
        }

        text=content.getDescription()+"";
        if (TextUtils.isEmpty(text)==false && text.length()>500){
            LogUtil.e("test",text+"");
            // The shortened description stays on content for the caller. The message below takes
            // its description from getContent, not from getDescription.
            content.setDescription(text.substring(0,499));
        }
        // With an empty action URL, webpageUrl keeps whatever default the SDK object has.
        if (TextUtils.isEmpty(content.getActionurl())==false) {
            webpage.webpageUrl = content.getActionurl();
        }

        WXMediaMessage msg=new WXMediaMessage(webpage);
        if (content.getBitmap()!=null) {
            msg.setThumbImage(content.getBitmap());
        }
        plantform=Constants.PLANT_TYPES.WXC;
        if (TextUtils.isEmpty(content.getTitle())==false ) {
            msg.title=content.getTitle();
        }
        if (TextUtils.isEmpty(content.getContent())==false ) {
            msg.description=content.getContent();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "text" prefix is shared with share(). The transaction string only labels the
        // request.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene =  SendMessageToWX.Req.WXSceneFavorite;
        Log.e("yk","start wx collcetion");
        Log.e("yk","start wx collcetion result : " + api.sendReq(req));
    }

    /**
     * 创建URL类型
     * @param activity
     * @param content
     * @param b true-朋友圈false-好友
     */
    public void share(Activity activity,ShareContent content,boolean b){
        // Sends a web-page link either to moments (b true) or to a friend chat (b false). It trims
        // long text the same way wxCollection does.
        WXWebpageObject webpage=new WXWebpageObject();
        String text=content.getContent()+"";
        if (TextUtils.isEmpty(text)==false && text.length()>500){
            LogUtil.e("test",text+"");
            content.setContent(text.substring(0,499));
        }

        text=content.getDescription()+"";
        if (TextUtils.isEmpty(text)==false && text.length()>500){
            LogUtil.e("test",text+"");
            content.setDescription(text.substring(0,499));
        }
        if (TextUtils.isEmpty(content.getActionurl())==false) {
            webpage.webpageUrl = content.getActionurl();
        }
        WXMediaMessage msg=new WXMediaMessage(webpage);
        if (content.getBitmap()!=null) {
            msg.setThumbImage(content.getBitmap());
        }

        // Moments show only the title, so title and content are joined into it with a line break.
        // For example, title "A" and content "B" give "A\nB".
        if (b){
            plantform=Constants.PLANT_TYPES.WXF;
            text="";
            if (TextUtils.isEmpty(content.getTitle())==false ) {
                text+=content.getTitle();
                text+="\n";
            }

            if (TextUtils.isEmpty(content.getContent())==false ) {
                text+=content.getContent();
            }
            msg.title=text;
        }else{
            // A friend chat shows title and description separately, so each is copied only when it
            // is non-empty.
            plantform=Constants.PLANT_TYPES.WX;
            if (TextUtils.isEmpty(content.getTitle())==false ) {
                msg.title=content.getTitle();
            }

            if (TextUtils.isEmpty(content.getContent())==false ) {
                msg.description=content.getContent();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = b ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;


        Log.e("yk", "start wx share");
        Log.e("yk","start wx share result : " + api.sendReq(req));
    }

    /**
     * 微信支付
     */
    public void pay(JSONObject Obj){
        // Copies the server-prepared order fields from the JSON by the key names shown. The result
        // comes back through handlePayEvent and is reported under plantform.
        PayReq request = new PayReq();
        request.appId = JsonTools.getString(Obj,"appId");
        request.partnerId = JsonTools.getString(Obj,"partnerId");
        request.prepayId= JsonTools.getString(Obj,"prepayId");
        request.nonceStr= JsonTools.getString(Obj,"nonceStr");
        // The JSON key is "timestamp", all lower case, while the SDK field is timeStamp.
        request.timeStamp= JsonTools.getString(Obj,"timestamp");
        // Reads the package value from the key "packagz", exactly as spelled.
        request.packageValue= JsonTools.getString(Obj,"packagz");
        request.sign= JsonTools.getString(Obj,"sign");
        api.sendReq(request);
    }

    /**
     * Adds the current time in milliseconds to the type, so a time of 12345 turns "img" into
     * "img12345", and a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Receives the SDK's callbacks for one handleIntent call and sends each result to the outer
     * listeners.
     */
    class MyWxHander implements IWXAPIEventHandler{

        /**
         * Requests that WeChat starts toward the app are only logged and never reach a listener.
         */
        @Override
        public void onReq(BaseReq req) {
            Log.e("LDP", "分享回调onResp " + req.getType()+"|"+req.transaction+"|"+req.toString());
        }

        /**
         * Branches on command type. Login responses are checked and lead on to the token request.
         * Pay codes 0 and -2 become success and cancel, and any other code is a failure. Every
         * remaining type is treated as a share, with its text loaded from string resources.
         */
        @Override
        public void onResp(BaseResp resp) {
            Log.e("LDP", "分享回调onResp" + resp.getType()+resp.errStr+resp.errCode);
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        // The stored state is read and cleared before it is compared. A replayed
                        // or repeated response therefore fails, and a null stored state always
                        // fails.
                        String expectedState = sAuthState;
                        sAuthState = null;
                        if (expectedState != null && expectedState.equals(authResp.state)) {
                            getAccessToken(authResp.code);
                        } else {
                            if (mAuthlizeListener != null) {
                                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE,-1, "授权失败");
                            }
                            for(AuthlizeListener l:mAuthlizeListeners){
                                l.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE,-1, "授权失败");
                            }
                        }
                    }

                } else {
                    if (mAuthlizeListener != null) {
                        mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE,resp.errCode, resp.errStr);
                    }
                    for(AuthlizeListener l:mAuthlizeListeners){
                        l.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE,resp.errCode, resp.errStr);
                    }
                }

            }else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                switch (resp.errCode) {
                    case 0:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onSuccess(plantform,Constants.SHARE_TYPES.PAY,"支付成功");
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onSuccess(plantform,Constants.SHARE_TYPES.PAY,"支付成功");
                        }
                        break;
                    case -2:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform,Constants.SHARE_TYPES.PAY,resp.errCode,"支付取消");
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onFail(plantform,Constants.SHARE_TYPES.PAY,resp.errCode,"支付取消");
                        }
                        break;
                    default:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform,Constants.SHARE_TYPES.PAY,resp.errCode,"支付失败");
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onFail(plantform,Constants.SHARE_TYPES.PAY,resp.errCode,"支付失败");
                        }
                        break;
                }
            } else {
                // Shares report success only for ERR_OK. Cancel, denied and any other code all
                // become onFail with the SDK's errCode and a localized message.
                String result = "";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = mContext.getString(R.string.errcode_success);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onSuccess(plantform,Constants.SHARE_TYPES.SHARE, result);
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onSuccess(plantform,Constants.SHARE_TYPES.SHARE, result);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = mContext.getString(R.string.errcode_cancel);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = mContext.getString(R.string.errcode_deny);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        break;
                    default:
                        result = mContext.getString(R.string.errcode_unknown);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        for(AuthlizeListener l:mAuthlizeListeners){
                            l.onFail(plantform,Constants.SHARE_TYPES.SHARE,resp.errCode, result);
                        }
                        break;
                }

            }

        }

        /**
         * 请求网络获取token
         * @param code
         */
        private void getAccessToken(String code) {
            // Exchanges the login code for a token with a GET request to /sns/oauth2/access_token,
            // sending app id, secret, code and grant_type under config.mWxAuthUrl.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", config.mWxAppId);
            map.put("secret", config.mWxAppSecret);
            map.put("code", code);
            map.put("grant_type", "authorization_code");
            new HttpUtils(mContext, config.mWxAuthUrl).sendByGet("/sns/oauth2/access_token", map, new HttpListener<String>() {
                // The raw response text is passed to listeners as the success message without
                // being parsed. A WeChat error body returned as a normal response still counts as
                // success here.
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // the response carries the access token, so it is not logged
                    Log.v("LDP", "拉取微信授权成功");

                    if (mAuthlizeListener != null) {
                        mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE, response.toString());
                    }
                    for(AuthlizeListener l:mAuthlizeListeners){
                        l.onSuccess(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE, response.toString());
                    }
                }

                // Network failures reach listeners as a login failure with code -1 and the error's
                // localized message as text.
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.v("LDP", "拉取微信授权错误==>" + error.getLocalizedMessage());
                    if (mAuthlizeListener != null) {
                        mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE, -1, error.getLocalizedMessage());
                    }
                    for(AuthlizeListener l:mAuthlizeListeners){
                        l.onFail(Constants.PLANT_TYPES.WX,Constants.SHARE_TYPES.AUTHLIZE, -1,error.getLocalizedMessage());
                    }
                }
            });

        }

    }

}
