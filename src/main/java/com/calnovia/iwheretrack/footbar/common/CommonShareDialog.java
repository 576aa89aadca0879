/*
 * Bottom-aligned dialog that shares content to Weibo, WeChat (chat, timeline, favourites), QQ or
 * QQ Zone. The constructor registers one result listener with the application's WeChat, Sina and
 * QQ utilities, and release removes it. Tapping a target maps the view id to a ShareType. The
 * optional OnShareActionListener then decides whether share is called with the last stored
 * content. share routes to the matching platform call. Results come back through the shared
 * listener, which shows a toast and reports true or false to the OnShareActionListener. The host
 * activity must forward onActivityResult for QQ and Sina.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseDialog;

public class CommonShareDialog extends AppBaseDialog {
    /**
     * When this is null, every tapped target shares at once with whatever content is stored,
     * possibly null.
     */
    private OnShareActionListener mOnShareActionListener;
    private Activity activity;
    /**
     * This is set only inside share(). With a listener attached, a tap can share directly only
     * after some earlier share() call has stored content.
     */
    private ShareContent shareContent;
    /**
     * A single instance serves all three platforms, so the platform and share-type arguments are
     * ignored and only success or failure matters.
     */
    private AuthlizeListener mAuthlizeListener = new AuthlizeListener() {
        @Override
        public void onSuccess(Constants.PLANT_TYPES plant_type, Constants.SHARE_TYPES share_types, String jsonObj) {
            ToastUtil.showToastShort("分享成功");
            if (mOnShareActionListener != null) mOnShareActionListener.onShareResult(true);
            // The dialog closes only on success. On failure it stays open so another target can be
            // tried.
            dismiss();
        }

        @Override
        public void onFail(Constants.PLANT_TYPES plant_type, Constants.SHARE_TYPES share_types, int errcode, String errmsg) {
            ToastUtil.showToastShort(errmsg);
            L.e("分享失败-errCode:" + errcode + ",errMsg:" + errmsg);
            if (mOnShareActionListener != null) mOnShareActionListener.onShareResult(false);
        }
    };

    public CommonShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // 初始化分享
        IApplication.getInstance().getWxUtils().addAuthlizeListener(mAuthlizeListener);
        IApplication.getInstance().getSinaUtils().addAuthlizeListener(mAuthlizeListener);
        IApplication.getInstance().getQQUtils().addAuthlizeListener(mAuthlizeListener);
        setFullScreenSize(true, false);
        setAtBottom();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_weiblog).setOnClickListener(this);
        findViewById(R.id.tv_weichat).setOnClickListener(this);
        findViewById(R.id.tv_friend_circle).setOnClickListener(this);
        findViewById(R.id.tv_weichat_collection).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored once the host activity is destroyed, so no platform call starts on a
        // dead activity.
        if (ParamChecker.isActivityDestroyed(activity)) return;
        L.d("try share");
        // Every id except cancel is treated as a target. Unknown ids fall back to WEIBLOG in
        // ShareType.find.
        if (v.getId() != R.id.tv_cancel) {
            onShareTypeSelected(v.getId());
        } else {
            dismiss();
        }
    }

    public void share(ShareType shareType, ShareContent shareContent) {
        L.d("尝试分享到:" + shareType.desc);
        // 监听者要求时关闭弹窗
        boolean autoDimiss = false;
        if (mOnShareActionListener != null) {
            autoDimiss = mOnShareActionListener.onShareCallStart();
        }
        // The listener's answer to onShareCallStart decides whether the dialog closes before the
        // platform call starts.
        if (autoDimiss) dismiss();
        L.d("启动IApplication分享功能，分享内容:" + (shareContent != null ? shareContent.toString() : "null"));
        // The content is remembered so later taps in onShareTypeSelected reuse it.
        this.shareContent = shareContent;
        // The WeChat and QQ share calls take a flag choosing the timeline or zone variant. WeChat
        // favourites uses its own wxCollection call.
        switch (shareType) {
            case WEIBLOG:// 微博
                IApplication.getInstance().getSinaUtils().share(activity, shareContent);
                break;
            case WEICHAT:// 微信
                IApplication.getInstance().getWxUtils().share(activity, shareContent, false);
                break;
            case FRIEND_CIRCLE:// 朋友圈
                IApplication.getInstance().getWxUtils().share(activity, shareContent, true);
                break;
            case WECHAT_COLLECTION:// 收藏
                IApplication.getInstance().getWxUtils().wxCollection(activity, shareContent);
                break;
            case QQ://QQ
                IApplication.getInstance().getQQUtils().share(activity, shareContent, false);
                break;
            case QQ_ZONE://空间
                IApplication.getInstance().getQQUtils().share(activity, shareContent, true);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ and Sina are forwarded. WeChat results arrive solely through the registered
        // listener.
        IApplication.getInstance().getQQUtils().onActivityResult(requestCode, resultCode, data);
        IApplication.getInstance().getSinaUtils().onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        // 使用完毕后，移除各分享平台的回调
        IApplication.getInstance().getWxUtils().removeAuthlizeListener(mAuthlizeListener);
        IApplication.getInstance().getSinaUtils().removeAuthlizeListener(mAuthlizeListener);
        IApplication.getInstance().getQQUtils().removeAuthlizeListener(mAuthlizeListener);
        dismiss();
    }

    public void setOnShareActionListener(OnShareActionListener onShareActionListener) {
        this.mOnShareActionListener = onShareActionListener;
    }

    /**
     * With no listener, the tap shares at once. With a listener, it shares only if the listener
     * returns true and content was stored earlier. Otherwise the caller must call share itself.
     */
    private void onShareTypeSelected(int viewId) {
        ShareType shareType = ShareType.find(viewId);
        L.d("share type:" + shareType.desc);
        if (mOnShareActionListener != null) {
            boolean directShare = mOnShareActionListener.directShareAfterShareTypeSelect(shareType);
            if (directShare && shareContent != null) {
                share(shareType, shareContent);
            }
        } else {
            share(shareType, shareContent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_share_pop;
    }

    /**
     * tag is the view id of the matching button in layout_share_pop. desc is used only in log
     * lines.
     */
    public enum ShareType {
        WEIBLOG(R.id.tv_weiblog, "微博"),
        WEICHAT(R.id.tv_weichat, "微信"),
        FRIEND_CIRCLE(R.id.tv_friend_circle, "朋友圈"),
        WECHAT_COLLECTION(R.id.tv_weichat_collection, "微信收藏"),
        QQ(R.id.tv_qq, "QQ"),
        QQ_ZONE(R.id.tv_qq_zone, "QQ空间");

        private int tag;
        private String desc;

        ShareType(int tag, String desc) {
            this.tag = tag;
            this.desc = desc;
        }

        /**
         * Linear scan over the six values. An unmatched id returns WEIBLOG, so callers never
         * receive null.
         */
        public static ShareType find(int viewId) {
            for (ShareType value : values()) {
                if (value.tag == viewId) {
                    return value;
                }
            }
            return ShareType.WEIBLOG;
        }
    }

    public interface OnShareActionListener {
        /**
         * 告诉调用方是否需要分享并返回控制逻辑
         *
         * @return true 为直接调用分享，false由调用者自己决定是否分享
         */
        boolean directShareAfterShareTypeSelect(ShareType shareType);

        /**
         * Called at the start of share(). Returning true closes the dialog before the platform
         * call.
         */
        boolean onShareCallStart();

        /**
         * Receives true from the shared listener's success path and false from its failure path.
         */
        void onShareResult(boolean result);
    }
}
