/*
 * Drives the share flow for an album share list. It checks the parameters built by the
 * ShareAdapter bound to the RecyclerView, asks for a title and lets the user pick a channel in a
 * CommonShareDialog. It then hands photo uploading to ShareUploadHelper, fetches a share id and
 * passes the built ShareContent to that dialog. The steps run through callbacks in a fixed order,
 * and param, mShareTitle and shareType are filled in that order before the last step reads them.
 * The hosting activity must forward onActivityResult so picked photos reach the adapter, and must
 * call release when the screen goes away.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;

import cn.pridetra.libumengshare.ShareContent;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.CommonShareDialog;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.ShareContentUtil;
import com.calnovia.iwheretrack.footbar.common.bean.ShareIdResult;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.net.NetSender;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 相册分享的一些逻辑处理
 */

public class ShareLogicHelper {
    /**
     * Kept so release() can dismiss the author photo picker if it is still showing.
     */
    private ShowOnBottomDialog authorPhotoDialog;
    private ShowOnBottomDialog nodePhotoDialog;
    /**
     * Used to scroll to the node that failed validation in requestShare.
     */
    private RecyclerView mRv;
    /**
     * With SOURCE retention the IntDef only limits callers at lint time. At runtime any int is
     * accepted and passed on to ShareContentUtil when the share content is built.
     */
    @Type
    private final int type;
    public static final int TYPE_UNSET = -1;
    public static final int TYPE_EXPRESS = 19;
    public static final int TYPE_FOOTBAR = 20;

    @IntDef({TYPE_UNSET, TYPE_EXPRESS, TYPE_FOOTBAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }


    private ShareUploadHelper shareUploadHelper;

    ShareLogicHelper(AppBaseActivity activity, RecyclerView rv, @Type int type) {
        this.activity = activity;
        mAdpt = new ShareAdapter(activity);
        mRv = rv;
        this.type = type;
        // Adapter rows ask for photos through this callback. Each request opens a picker and keeps
        // its dialog so release() can close it.
        mAdpt.setFunctionCallback(new Presenter.OnFunctionCallback() {
            @Override
            public void requestAddAuthorPhoto() {
                // Passes this class's private request codes, so picked author photos come back to
                // onActivityResult under PERSONAL_SELECT_PHOTO.
                authorPhotoDialog = AppBaseActivity.showPhotoSelectDialog(activity, 1000, PERSONAL_TAKE_PHOTO, PERSONAL_SELECT_PHOTO, false);
            }

            @Override
            public void requestAddNodePhoto() {
                // Uses the overload without request codes, unlike the author picker.
                nodePhotoDialog = AppBaseActivity.showPhotoSelectDialog(activity, 1000, false);
            }
        });
        ShareAdapter.initRecyclerView(rv, mAdpt);
        shareUploadHelper = new ShareUploadHelper(activity);
    }

    public interface OnUICallback {
        void onShareCallStart();

        void onShareResult(boolean success);

    }

    private AppBaseActivity activity;
    private CommonShareDialog mCommonShareDialog;
    private OnUICallback mOnUICallback;

    private CommonShareDialog.ShareType shareType;

    private final ShareAdapter mAdpt;
    private DialogTitleInput dialogTitleInput;

    /**
     * Entry point of the share flow. Nothing is uploaded or sent here: an invalid param stops the
     * flow with a toast, and a valid one only opens the title dialog.
     */
    public void requestShare() {
        if (dialogTitleInput == null) {
            dialogTitleInput = new DialogTitleInput(activity);
        }
        // A fresh param is built on each call, so edits made in the list since the last attempt
        // are picked up. ShareUploadHelper later compares it with the param it last handled.
        param = mAdpt.createParam();
        Param.ValidState state = param.checkParamValid();
        if (!state.valid) {
            ToastUtil.showToastShort(state.errorMsg);
            // Scrolls only when the error points to a node the adapter still finds; position -1
            // means not found and is ignored.
            if (state.errorNodeInfo != null) {
                int pos = mAdpt.findPositionOfNodeInfo(state.errorNodeInfo);
                if (pos != -1) {
                    mRv.scrollToPosition(pos);
                }
            }
            return;
        }
        // The default title prefilled in the dialog; the text confirmed there becomes mShareTitle.
        String shareTitle = param.getShareDefaultTitle();
        dialogTitleInput.show(shareTitle, new DialogTitleInput.Callback() {
            @Override
            public void onConfirm(String title) {
                mShareTitle = title;
                afterShareTitleConfirmedThenRealShare();
            }
        });
    }


    /**
     * Creates the share dialog once and reuses it. The listener is attached only at creation, so
     * later calls just show the same dialog again.
     */
    private void afterShareTitleConfirmedThenRealShare() {
        if (mCommonShareDialog == null) {
            mCommonShareDialog = new CommonShareDialog(activity);
            mCommonShareDialog.setOnShareActionListener(new CommonShareDialog.OnShareActionListener() {
                @Override
                public boolean onShareCallStart() {
                    // With no UI callback set, start and result events are dropped. Start always
                    // reports true back to the dialog.
                    if (mOnUICallback != null) {
                        L.d("onShareCallStart");
                        mOnUICallback.onShareCallStart();
                    }
                    return true;
                }

                @Override
                public void onShareResult(boolean isSuccess) {
                    if (mOnUICallback != null) {
                        mOnUICallback.onShareResult(isSuccess);
                    }

                }

                @Override
                public boolean directShareAfterShareTypeSelect(CommonShareDialog.ShareType shareType1) {
                    shareType = shareType1;
                    // The chosen channel is recorded first because requestShareIdThenShare reads
                    // shareType later. Returns the upload helper's answer: true when param equals
                    // the one already handled, and false when an upload round started, including
                    // one that ends at once because there were no photos.
                    return shareUploadHelper.uploadPhoto(mPhotoUploadLogic, param);
                }
            });
        }
        mCommonShareDialog.show();
    }

    private ShareContent content;
    private String mShareTitle;
    private Param param;

    /**
     * Runs only after photos are prepared. It posts the param map, and on a successful result
     * reads the share id, builds the content from the title and guide words, and shares through
     * the channel picked earlier. The loading dialog shown at the start is hidden on the success,
     * error and failure branches.
     */
    private void requestShareIdThenShare() {
        showLoadingDialog();
        N.post(param.asMap(), "http://api.example//travel-photos/wtzj/shareTracks0201", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String result) {
                L.d("result:" + result);
                if (ErrorHandler.isRequestSuccess(result)) {
                    ShareIdResult shareIdResult = JSON.parseObject(result, ShareIdResult.class);
                    hideLoadingDialog();
                    String shareId = shareIdResult.getData().getShareId();
                    content = ShareContentUtil.createFootBarShareContent(type, activity, mShareTitle,
                            param.getGuideWords(), shareId);
                    mCommonShareDialog.share(shareType, content);
                } else {
                    ErrorHandler.handlerError(result);
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorHandler.handlerError(code, msg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Passes upload events on to this class. Upload success moves on to the share id request.
     * Failure is only reported through ErrorHandler, so the user has to start the share again.
     */
    private ShareUploadHelper.Callback mPhotoUploadLogic = new ShareUploadHelper.Callback() {
        @Override
        public void onPhotoUploadSuccess() {
            ShareLogicHelper.this.requestShareIdThenShare();
        }

        @Override
        public void onPhotoUploadFailed(int code, String msg) {
            ErrorHandler.handlerError(code, msg);
        }

        @Override
        public void showLoadingDialog() {
            // Qualified with ShareLogicHelper.this because an unqualified call would resolve to
            // this anonymous class's own method and call itself without end.
            ShareLogicHelper.this.showLoadingDialog();
        }

        @Override
        public void hideLoadingDialog() {
            ShareLogicHelper.this.hideLoadingDialog();
        }
    };


    private void showLoadingDialog() {
        activity.showLoadingDialog();
    }

    private void hideLoadingDialog() {
        activity.hideLoadingDialog();
    }


    /**
     * Results other than RESULT_OK return early, so neither the adapter nor the share dialog sees
     * cancelled results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // node photo selection
            case 21:
                ArrayList<String> photoSelectResult = AppBaseActivity.getPhotoSelectResult(requestCode, resultCode, data);
                mAdpt.onAddNodePhotoResult(photoSelectResult);
                break;
            case PERSONAL_SELECT_PHOTO:
                // Author results are forwarded only when the list is not empty, while results
                // under request code 21 are forwarded as they come.
                photoSelectResult = AppBaseActivity.getPhotoSelectResult(requestCode, PERSONAL_SELECT_PHOTO, resultCode, data);
                if (!ParamChecker.isEmpty(photoSelectResult)) {
                    mAdpt.onAddAuthorPhotoResult(photoSelectResult);
                }
                break;
        }

        // Every OK result, whatever its request code, is also passed to the share dialog once that
        // dialog exists.
        if (mCommonShareDialog != null) {
            mCommonShareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each part is checked for null because the share dialog and the photo pickers are created
     * only on demand.
     */
    public void release() {
        if (mCommonShareDialog != null) {
            mCommonShareDialog.release();
        }
        if(shareUploadHelper != null) {
            shareUploadHelper.release();
        }

        if (authorPhotoDialog != null) {
            authorPhotoDialog.dismiss();
        }
        if (nodePhotoDialog != null) {
            nodePhotoDialog.dismiss();
        }
    }

    private static final int PERSONAL_SELECT_PHOTO = 385;
    private static final int PERSONAL_TAKE_PHOTO = 386;


    public void setOnUICallback(OnUICallback onUICallback) {
        mOnUICallback = onUICallback;
    }

    public void initNodeSet(FootprintNodeSet nodeSet) {
        mAdpt.initNodeSet(nodeSet);
    }

    public void updateNodeSet(FootprintNodeSet nodeSet, String trackId) {
        mAdpt.updateNodeSet(nodeSet, trackId);
    }

    public void clear() {
        mAdpt.clearData();
    }

}
