/*
 * Wraps the Tencent QQ SDK to log in and to share to QQ or QQ Zone, reporting each outcome to
 * AuthlizeListener callbacks. The two-argument constructor creates the Tencent instance; authlize
 * starts a login, and the host Activity must forward its onActivityResult data here so the SDK can
 * hand results to loginListener or qqShareListener. A successful login stores the returned token
 * and openid on the Tencent instance before any listener hears of it. Every callback notifies the
 * single listener from setAuthlizeListener first, then each listener in the added list.
 */
package iwhere.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.authorize.AuthroizeConfig;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QQUtils {
    /**
     * Left null by the no-argument constructor; the posted share runnables skip the SDK call when
     * it is null.
     */
    public Tencent mTencent;
    private QQUtils mInstance;
    private Context mContext;
    /**
     * Only setAuthlizeListener assigns it; every callback notifies it before the list.
     */
    private AuthlizeListener mAuthlizeListener;
    /**
     * Duplicates are allowed and each copy is notified; remove drops only the first match.
     * Callbacks walk this ArrayList with for-each, so adding or removing from inside a callback
     * throws ConcurrentModificationException.
     */
    private List<AuthlizeListener> mAuthlizeListeners=new ArrayList<>();


    @Deprecated
    public void setAuthlizeListener(AuthlizeListener authlizeListener) {
        mAuthlizeListener = authlizeListener;
    }

    public QQUtils(Context context, AuthroizeConfig authroizeConfig) {
        mContext = context;
        mAuthlizeListener=mAuthlizeListener;

        mTencent = Tencent.createInstance(authroizeConfig.mQQAppId, mContext);
        Log.e("LDP","初始化Q===>"+authroizeConfig.mQQAppId+"|"+mTencent);

    }
    public void addAuthlizeListener(AuthlizeListener authlizeListener){
        mAuthlizeListeners.add(authlizeListener);
    }
    public void removeAuthlizeListener(AuthlizeListener authlizeListener){
        mAuthlizeListeners.remove(authlizeListener);
    }


    /**
     * The same instance is given to login and to onActivityResultData, so results arriving by
     * either route reach one handler.
     */
    BaseUiListener loginListener = new BaseUiListener();

    public QQUtils() {

    }

    /**
     * A valid session is logged out first, so a new login with scope "all" is started in both
     * branches.
     */
    public void authlize(final Activity activity) {
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", loginListener);
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            mTencent.logout(activity);
            mTencent.login(activity, "all", loginListener);
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        }

    }

    /**
     * Must be called from the host Activity's onActivityResult; any other request code is ignored,
     * so no listener fires for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101/10102: 登录请求码, 10103/10104: QQ/QQ空间分享请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    public void onNewIntent(Intent data) {
    }

    /**
     * Sets the token and openid only when all three fields are non-empty; a missing key throws
     * inside the try and is swallowed, leaving the session unchanged.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by share and shareImage and read by the qqShareListener callbacks. shareImage always
     * sets it to QQ, matching its cflag value.
     */
    Constants.PLANT_TYPES plantform;

    /**
     * Builds the SDK Bundle from the share content: isqzone picks plantform QZ with cflag 1,
     * otherwise QQ with cflag 2, and req_type 1. Because plantform is a single field, starting
     * another share before the first reports back changes the platform that callback reports.
     */
    public void share(final Activity activity, ShareContent shareContent, boolean isqzone) {
        final Bundle params = new Bundle();
        params.putString("title", shareContent.getTitle());
        params.putString("summary", shareContent.getContent());
        params.putString("targetUrl", shareContent.getActionurl());

        if (isqzone) {
            plantform = Constants.PLANT_TYPES.QZ;
            params.putInt("cflag", 1);
        } else {
            plantform = Constants.PLANT_TYPES.QQ;
            params.putInt("cflag", 2);
        }
        params.putInt("req_type", 1);
        if (shareContent.getBitmap() != null) {
            // Any bitmap goes to the same sharechache/image.jpg under external storage, so each
            // share overwrites the last image; mkdir creates only the final directory.
            File sharefileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/sharechache");
            if (!sharefileDir.exists()) {
                sharefileDir.mkdir();
                Log.e("LDP", "创健目录==>" + sharefileDir.getAbsolutePath());
            }
            String imagePath = sharefileDir.getAbsolutePath() + "/image.jpg";
            Log.e("LDP", "创健目录2==>" + imagePath);
            saveBitmapFile(shareContent.getBitmap(), imagePath);
            params.putString("imageLocalUrl", imagePath);
        }
        // The SDK call runs later on the handler from ThreadManager.getMainHandler(), which is why
        // params and activity are final; the null check happens when the runnable runs.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Image-only share: req_type 5 with just imageLocalUrl, no title, summary or link, and always
     * QQ with cflag 2.
     */
    public void shareImage(final Bitmap bitmap, final Activity activity) {
        final Bundle params = new Bundle();
        File sharefileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/sharechache");
        if (!sharefileDir.exists()) {
            sharefileDir.mkdir();
            Log.e("LDP", "创健目录==>" + sharefileDir.getAbsolutePath());
        }
        String imagePath = sharefileDir.getAbsolutePath() + "/image.jpg";
        Log.e("LDP", "创健目录2==>" + imagePath);
        saveBitmapFile(bitmap, imagePath);
        params.putString("imageLocalUrl", imagePath);
        params.putInt("req_type", 5);
        plantform = Constants.PLANT_TYPES.QQ;
        params.putInt("cflag", 2);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Reports share results as SHARE_TYPES.SHARE with the platform the latest share or shareImage
     * stored; cancel and error both pass code -1, and errors carry e.errorMessage.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AuthlizeListener authlizeListener = mAuthlizeListener;
            if (authlizeListener != null) {
                authlizeListener.onFail(plantform, Constants.SHARE_TYPES.SHARE, -1, "分享取消");
            }

            for (AuthlizeListener authlizeListener1:mAuthlizeListeners){
                authlizeListener1.onFail(plantform, Constants.SHARE_TYPES.SHARE, -1, "分享取消");
            }
        }

        @Override
        public void onComplete(Object response) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onSuccess(plantform, Constants.SHARE_TYPES.SHARE, response.toString());
            }

            for (AuthlizeListener authlizeListener1:mAuthlizeListeners){
                authlizeListener1.onSuccess(plantform, Constants.SHARE_TYPES.SHARE, response.toString());
            }
        }

        @Override
        public void onError(UiError e) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.SHARE, -1, e.errorMessage);
            }

            for (AuthlizeListener authlizeListener1:mAuthlizeListeners){
                authlizeListener1.onFail(plantform, Constants.SHARE_TYPES.SHARE, -1, e.errorMessage);
        }

    }
    };

    /**
     * Login results are always reported as PLANT_TYPES.QQ and SHARE_TYPES.AUTHLIZE, with code -1
     * on failure.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, "授权取消!");
            }

            for (AuthlizeListener authlizeListener1 :mAuthlizeListeners){
                authlizeListener1.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, "授权取消!");
            }
        }

        @Override
        public void onError(UiError e) {
            // Unlike share errors, login errors append e.errorDetail to the message.
            String error = "授权错误!" + e.errorDetail;
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
            }

            for (AuthlizeListener authlizeListener1 :mAuthlizeListeners){
                authlizeListener1.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
            }
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                String error = "返回为空,登录失败";
                if (mAuthlizeListener != null) {
                    mAuthlizeListener.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
                }

                for (AuthlizeListener authlizeListener1 :mAuthlizeListeners){
                    authlizeListener1.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
                }
                return;
            }
            // Assumes the SDK delivers a JSONObject; any other type makes this cast throw
            // ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object is treated like a null response and reported as a failure.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                String error = "返回为空,登录失败";
                if (mAuthlizeListener != null) {
                    mAuthlizeListener.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
                }

                for (AuthlizeListener authlizeListener1 :mAuthlizeListeners){
                    authlizeListener1.onFail(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, -1, error);
                }
                return;
            }
            // The token and openid are stored before listeners run, so a listener can use
            // mTencent's session right away.
            initOpenidAndToken(jsonResponse);
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, response.toString());
            }

            for (AuthlizeListener authlizeListener1 :mAuthlizeListeners){
                authlizeListener1.onSuccess(Constants.PLANT_TYPES.QQ, Constants.SHARE_TYPES.AUTHLIZE, response.toString());
            }

        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any file at that path; returns the File,
     * or null on any IOException, including a path that can't be opened.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


}
