/*
 * Routes a share request to one of the share utilities held by IApplication, chosen by the id of
 * the view that was clicked. It shows a short toast when a utility reports success or failure.
 * Constructing an instance registers it as the authorization listener on all three utilities, so
 * construct it before calling share if the outcome should reach these handlers.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.app.Activity;
import android.support.annotation.IdRes;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;

public class ShareHelper implements AuthlizeListener{


    public ShareHelper() {
        IApplication.getInstance().getSinaUtils().setAuthlizeListener(this);
        IApplication.getInstance().getWxUtils().setAuthlizeListener(this);
        IApplication.getInstance().getQQUtils().setAuthlizeListener(this);
    }

    @Override
    public void onSuccess(Constants.PLANT_TYPES platTypes, Constants.SHARE_TYPES shareTypes, String msg) {
        ToastUtil.showToastShort("分享成功");
    }

    @Override
    public void onFail(Constants.PLANT_TYPES platTypes, Constants.SHARE_TYPES shareTypes, int errorCode, String error) {
        ToastUtil.showToastShort("分享失败");
        // The error code and message are logged only; the user sees only the generic toast.
        L.e(errorCode + "-" + error);
    }




    public void share(final Activity activity, @IdRes final int viewId, final ShareContent content) {
        // The content must be non-null, because its title and action URL are read for logging
        // before any branch runs.
        L.d("ShareContent:" + content.getTitle() + "," + content.getActionurl());

        // An id that matches none of the four cases does nothing and gives no feedback.
        switch (viewId) {
            case R.id.tv_weichat:{
                L.d("toWeiChat");
                // The same getWxUtils utility serves two buttons: false here for tv_weichat, and
                // true below for tv_friend_circle.
                IApplication.getInstance().getWxUtils().share(activity, content, false);
                break;
            }
            case R.id.tv_friend_circle:{
                L.d("toFriendCircle");
                IApplication.getInstance().getWxUtils().share(activity, content, true);
                break;
            }
            case R.id.tv_qq:{
                L.d("toQQ");
                IApplication.getInstance().getQQUtils().share(activity, content, false);
                break;
            }
            case R.id.tv_weiblog:{
                L.d("toWeiBlog");
                // This utility's share takes no variant flag, unlike the other two.
                IApplication.getInstance().getSinaUtils().share(activity, content);
                break;
            }
        }
    }



}
