/*
 * Wraps the Weibo SDK so an app can sign a user in and share posts, then reports each outcome to
 * its listeners. The two-argument constructor builds the auth settings, loads a saved token and
 * registers the share API. Every share method and onNewIntent depend on that setup. authlize
 * starts single sign-on; the host Activity must forward onActivityResult and onNewIntent here so
 * results reach AuthListener and MyShareResponse. Each outcome goes first to the deprecated single
 * listener, if set, then to every registered listener, tagged SINA with AUTHLIZE or SHARE.
 */
package iwhere.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.R;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.authorize.AuthroizeConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaUtils {
	
	/** 认证后的 AccessToken */
    private Oauth2AccessToken mAccessToken;
    /**
     * Created in the two-argument constructor; all share methods and onNewIntent call it, so the
     * no-argument constructor leaves them unusable.
     */
    private IWeiboShareAPI mWeiboShareAPI ;
    private Context mContext;
    private AuthInfo mAuthInfo;
    /**
     * Set only by authlize, and used by onActivityResult on a successful sign-in result, so
     * authlize must run before that result arrives.
     */
    private SsoHandler mSsoHandler;
    /**
     * Legacy single listener; every callback notifies it before walking mAuthlizeListeners.
     */
    private AuthlizeListener mAuthlizeListener;
    
    /**
     * Listeners are notified in the order they were added; one added twice is called twice, and
     * remove drops only its first occurrence.
     */
    private List<AuthlizeListener> mAuthlizeListeners = new ArrayList<>();
    public void addAuthlizeListener(AuthlizeListener authlizeListener){
    	this.mAuthlizeListeners.add(authlizeListener);
    }
    public void removeAuthlizeListener(AuthlizeListener authlizeListener){
    	this.mAuthlizeListeners.remove(authlizeListener);
    }
    
    /**
     * Replaces any earlier single listener rather than adding one; use addAuthlizeListener to
     * register several.
     */
    @Deprecated
    public void setAuthlizeListener(AuthlizeListener authlizeListener){
    	this.mAuthlizeListener=authlizeListener;
    }
    
	/**
	 * Leaves the context, auth info, token and share API null; only the listener list and the two
	 * callback objects are initialised.
	 */
	public SinaUtils() {
	}
    
    /**
     * The app id from the config feeds both AuthInfo and the share API, so sign-in and sharing act
     * for the same app.
     */
    public SinaUtils(Context context ,AuthroizeConfig authroizeConfig) {
    	mContext = context;
    	mAuthInfo = new AuthInfo(context, authroizeConfig.mSinaAppId, "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 读取上次已保存好的 AccessToken 等信息
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        
        if (mAccessToken.isSessionValid()) {
        }

		// registerApp is called once here, before any share request is sent.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, authroizeConfig.mSinaAppId);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
	}
    
	public void authlize(Activity activity){
		//---------------------------------Authlize---------------------------------//
		// 手机版
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        // The result only arrives after the host Activity passes its onActivityResult call on to
        // this class.
        mSsoHandler.authorize(new AuthListener());
		//---------------------------------Authlize---------------------------------//
	}
	
	public void shareImage(Bitmap bm,Activity activity){
		// 初始化图片对象并用图片填充
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bm);
		// 初始化微博分享对象，并添加图片
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.imageObject = imageObject;
		// 创建微博API请求对象，并设置事务ID和微博分享对象
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id, so two requests in the
		// same millisecond share an id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// Falls back to an empty token when none is held; a sign-in finished during sharing is
		// reported to mAuthListener, which saves the new token.
		String token="";
		if (mAccessToken!=null) {
			token = mAccessToken.getToken();
		}
		// 分享微博到微博客户端
		mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token, mAuthListener);
	}
	
	/**
	 * Builds a webpage, image and text message from ShareContent. All three objects are attached
	 * even when their fields are empty.
	 */
	public void share(Activity activity, ShareContent shareContent){
        // 1.创建微博分享消息对象
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // 2.创建多媒体（网页）消息对象
        WebpageObject webpageObject = new WebpageObject();
		// 初始化图片对象并用图片填充
		ImageObject imageObject = new ImageObject();
		TextObject text = new TextObject();
        // 3.初始化消息数据
		webpageObject.identify = Utility.generateGUID();
		// The title, description and action URL are set only when non-empty, so an empty value
		// leaves the SDK default in place.
		if(!TextUtils.isEmpty(shareContent.getTitle()))
			webpageObject.title = shareContent.getTitle();
        if(!TextUtils.isEmpty(shareContent.getContent())){
        	webpageObject.description = shareContent.getContent();
        	text.text = shareContent.getContent();
        }
        // One bitmap serves as both the standalone image and the webpage thumbnail.
        if(shareContent.getBitmap()!=null){
    		imageObject.setImageObject(shareContent.getBitmap());
        	webpageObject.setThumbImage(shareContent.getBitmap());
        }
        if(!TextUtils.isEmpty(shareContent.getActionurl()))
        	webpageObject.actionUrl = shareContent.getActionurl();
		// Runs even when the content is empty, so the text object always holds the raw content,
		// null included.
		text.text = shareContent.getContent();
        weiboMultiMessage.mediaObject = webpageObject;
        weiboMultiMessage.imageObject = imageObject;
        weiboMultiMessage.textObject = text;
        // 4.创建微博分享请求对象
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        String token="";
        if (mAccessToken!=null) {
        	token = mAccessToken.getToken();
		}
        // 5.发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token, mAuthListener);
        
	}
	
	/**
	 * Sends a caller-built multi-message unchanged; only the transaction id and token are added
	 * here.
	 */
	public void share(Activity activity, WeiboMultiMessage weiboMultiMessage){
        // 4.创建微博分享请求对象
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        String token="";
        if (mAccessToken!=null) {
        	token = mAccessToken.getToken();
		}
        // 5.发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token, mAuthListener);
	}
	
	/**
	 * Uses the single-message request type, whose payload goes in message rather than
	 * multiMessage.
	 */
	public void share(Activity activity, WeiboMessage weiboMessage){
        // 4.创建微博分享请求对象
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        String token="";
        if (mAccessToken!=null) {
        	token = mAccessToken.getToken();
		}
        // 5.发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token, mAuthListener);
	}
	
	
	/**
	 * A non-null intent is passed to the SDK, which calls back MyShareResponse. A null intent is
	 * reported straight away as a share failure with code -1.
	 */
	public void onNewIntent(Intent intent){
		if (intent!=null) {
			Log.e("LDP", "sina分享返回--->"+"intent");
			mWeiboShareAPI.handleWeiboResponse(intent,mMyShareResponse);
		}else{
			if(mAuthlizeListener!=null){
				mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
			}
			for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
				authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
			}
		}
	}
	
	/**
	 * Other request codes are ignored. On the sign-in code, any result other than RESULT_OK is
	 * reported as a cancelled sign-in rather than handed to the SDK.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 32973: 微博授权页面的请求码
		if (requestCode==32973) {
			if (resultCode==Activity.RESULT_OK) {
				// SSO 授权回调
				// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}else{
				if (mAuthlizeListener!=null) {
					mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消!");
				}
				for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
					authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消!");
				}
			}
		}
	}
	
	/**
	 * 
	 * sina授权回调
	 * */
    class AuthListener implements WeiboAuthListener{

		/**
		 * Parses the returned bundle into a token. If the session is valid, the token is saved and
		 * its fields are sent on as a JSON string. Otherwise a failure is reported.
		 */
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
            	AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                JSONObject jo =new JSONObject();
				// A JSONException is only printed, so listeners still get whatever keys were added
				// before it.
				try {
					jo.put("uid", mAccessToken.getUid());
					jo.put("access_token",mAccessToken.getToken());
					// The expires_in key carries the value of getExpiresTime.
					jo.put("expires_in",mAccessToken.getExpiresTime());
					jo.put("refresh_token",mAccessToken.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mAuthlizeListener!=null) {
					mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, jo.toString());
				}
				for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
					authlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, jo.toString());
				}
            } else {
                // If the bundle holds code "abc", the failure message becomes the localised
                // auth-failed text, a newline and "Obtained the code: abc"; with no code, only the
                // localised text is sent.
                String code = values.getString("code");
                String message = mContext.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                if (mAuthlizeListener!=null) {
                	mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,message);
                }
                for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
                	authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,message);
                }
            }
		}

		/**
		 * A user cancel is reported through onFail with code -1, like every other failure here.
		 */
		@Override
		public void onCancel() {
            String message = mContext.getString(R.string.weibosdk_demo_toast_auth_canceled);
            if (mAuthlizeListener!=null) {
            	mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,message);
			}
            for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
            	authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,message);
			}
		}

		/**
		 * Passes the exception's own message to listeners as the failure text.
		 */
		@Override
		public void onWeiboException(WeiboException e) {
            if (mAuthlizeListener!=null) {
            	mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,e.getMessage());
            }
            for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
            	authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE,-1,e.getMessage());
			}
		}
    	
    }
    
    /**
     * 
     * sina分享回调
     * */
    MyShareResponse mMyShareResponse = new MyShareResponse();
	/**
	 * Share requests pass this instance, while authlize creates a new AuthListener; both write the
	 * same outer mAccessToken and notify the same listeners.
	 */
	AuthListener mAuthListener = new AuthListener();
	/**
	 * Maps the SDK result code to callbacks: 0 gives onSuccess, 1 gives onFail with the cancel
	 * text and 2 gives onFail with the failure text. Any other code notifies no one.
	 */
	class MyShareResponse implements IWeiboHandler.Response{
		@Override
		public void onResponse(BaseResponse baseResp) {
			Log.e("LDP", "sina分享返回--->"+baseResp.errCode);
		    if (baseResp!= null) {
		        // 0: 成功, 1: 取消, 2: 失败
		        switch (baseResp.errCode) {
		        case 0:
		            if (mAuthlizeListener!=null) {
		            	mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, mContext.getString(R.string.weibosdk_demo_toast_share_success));
		            }
		        	for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
		            	authlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, mContext.getString(R.string.weibosdk_demo_toast_share_success));
					}
		            break;
		        case 1:
		            if (mAuthlizeListener!=null) {
		            	mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_canceled));
		            }
		    		for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
		    			authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_canceled));
					}
		            break;
		        case 2:
		            if (mAuthlizeListener!=null) {
		            	mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
		            }
		    		for (AuthlizeListener authlizeListener : mAuthlizeListeners) {
		    			authlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
					}
		            break;
		        } 
		    }
		}
	}

}
