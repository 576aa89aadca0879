/*
 * Builds the request parameters for a digital album from the chosen page data and tracks, then
 * either opens the purchase screen or uploads the selected photos and posts to the server to get a
 * share id. setSubmitDigitalParams must be called before buy or onClickShareIcon, because
 * getParams reads both the data list and the track map. The share path is asynchronous: the upload
 * dialog calls back, generateShareIdPrepareShare posts the request, and the response builds the
 * share content and hands it to ShareHelper. Loading indicators and the end-of-share signal go
 * through the optional Callback.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.app.Activity;
import android.text.TextUtils;

import cn.pridetra.libumengshare.ShareContent;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.footbar.album.edit.BaseLogicHelper;
import com.calnovia.iwheretrack.footbar.album.edit.ShareHelper;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumBuyEntranceActivity;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.ShareContentUtil;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumResponse;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitDigitalParam;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PreviewInfo;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.net.NetSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitalLogicHelper extends BaseLogicHelper {
    private Template              mTemplate;
    private Activity              activity;
    private FootprintNodeSet      mNodeSet;
    /**
     * Serialized as the "datas" parameter by getParams.
     */
    private List<SubmitDigitalParam> submitDigitalParams;//选好的数据
    /**
     * Only the values are sent, as the "tracks" parameter; the keys are dropped.
     */
    private HashMap<String,SubmitTrack> trackHashMap;//track 数据
    /**
     * Kept as a field because the network response that triggers the share arrives after this
     * method returns.
     */
    private int shareTypeId;
    /**
     * The upload callback is built once and reused, so it reads this field rather than capturing
     * the selectAll argument, which would freeze the value from the first click.
     */
    private boolean mSelectAll;
    private UploadUrlDialog       uploadUrlDialog;
    private int                   mEntranceType;
    private Callback              mCallback;

    DigitalLogicHelper(FootprintNodeSet nodeSet, Activity activity, Template template, int entranceType) {
        mNodeSet = nodeSet;
        this.activity = activity;
        mTemplate = template;
        mEntranceType = entranceType;
    }

    public void setSubmitDigitalParams(List<SubmitDigitalParam> submitDigitalParams, HashMap<String, SubmitTrack> trackHashMap) {
        this.submitDigitalParams = submitDigitalParams;
        this.trackHashMap = trackHashMap;
    }

    public void buy(List<String> selectedTransferDatas, int totalPage) {
        // Turns the selected entries into an id-to-path map for the purchase screen.
        HashMap<String, String> idPathMap = PhotoUrlUtil.getFilteredIdPathMap(selectedTransferDatas);
        PreviewInfo info = new PreviewInfo("002");
        info.setPhotoCount(totalPage);
        // The album title comes from the node set overview's total name.
        info.setTitle(mNodeSet.getFootprintNodeOverView().getTotalName());
        AlbumBuyEntranceActivity.start(activity, 402, info, getParams("002", submitDigitalParams, trackHashMap), idPathMap);
    }

    public void onClickShareIcon(int shareTypeId, List<String> selectedTransferDatas, final boolean selectAll) {
        this.shareTypeId = shareTypeId;
        mSelectAll = selectAll;
        // Photos in this map are uploaded first; the share id is requested only after upload
        // succeeds or nothing needs uploading.
        HashMap<String, String> idPathMap = PhotoUrlUtil.getFilteredIdPathMap(selectedTransferDatas);
        // The dialog and its callback are created lazily once and reused by later clicks.
        if (uploadUrlDialog == null) {
            UploadUrlDialog.SimpleIUploadCallback callback = new UploadUrlDialog.SimpleIUploadCallback() {
                @Override
                public void uploadSuccess(Map<String, String> urlMap) {
                    // Reads the current fields, so data set after the dialog was created is still
                    // used.
                    generateShareIdPrepareShare(submitDigitalParams, trackHashMap, mSelectAll);
                }

                @Override
                public void uploadFailed() {
                    ToastUtil.showToastShort("上传失败");
                }

                @Override
                public void noPhotoNeedToUpload() {
                    generateShareIdPrepareShare(submitDigitalParams, trackHashMap, mSelectAll);
                }
            };
            uploadUrlDialog = new UploadUrlDialog(activity, callback);
        }
        uploadUrlDialog.startUpload(idPathMap, true, false, true);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        // The dialog exists only after a first share click.
        if (uploadUrlDialog != null) {
            uploadUrlDialog.dismiss();
        }
    }

    private void generateShareIdPrepareShare(List<SubmitDigitalParam> data, HashMap<String, SubmitTrack> trackMap, final boolean selectAll) {
        // Parameters are passed through AlbumDigitalFragment.fixParamsAfterUpload after the upload
        // step, before posting.
        final HashMap<String, String> params = AlbumDigitalFragment.fixParamsAfterUpload(getParams("001", data, trackMap));
        showLoadingDialog();
        N.post(params, "http://www.album-server.example//travel-photos/zj/shareAndCustomTracks", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                // Both the success and failure branches hide the loading state, matching the show
                // call above.
                hideLoadingDialog();
                AlbumResponse obj = JsonToBean.getObject(response, "data", AlbumResponse.class);
                // A missing "data" object is treated as a server error and handled from the raw
                // response.
                if (obj == null) {
                    ErrorHandler.handlerError(response);
                    return;
                }
                String dataId = obj.getId();
                // A parsed response without an id is reported with a short toast and nothing is
                // shared.
                if (TextUtils.isEmpty(dataId)) {
                    ToastUtil.showToastShort("服务器异常，请稍后重试");
                    return;
                }
                AlbumShareConfig shareConfig = new AlbumShareConfig("002", dataId, mEntranceType);
                shareConfig.setFootprintNodeSet(mNodeSet);
                shareConfig.setSelectAll(selectAll);
                ShareContent content = ShareContentUtil.createAlbumShareContent(activity, shareConfig);
                ShareHelper share = new ShareHelper();
                share.share(activity, shareTypeId, content);
                // onShareEnd fires only after a share was started, not on any failure branch.
                if (mCallback != null) {
                    mCallback.onShareEnd();
                }
            }

            @Override
            public void onFail(int code, String content) {
                hideLoadingDialog();
                ErrorHandler.handlerError(code, content);
            }
        });
    }

    private void hideLoadingDialog() {
        if (mCallback != null) {
            mCallback.iHideLoading();
        }
    }

    private void showLoadingDialog() {
        if (mCallback != null) {
            mCallback.iShowLoading();
        }
    }

    private HashMap<String, String> getParams(String shareType, List<SubmitDigitalParam> data, HashMap<String, SubmitTrack> trackMap) {
        // Base parameters come from BaseLogicHelper; this only adds the two JSON fields, so
        // trackMap must not be null.
        HashMap<String, String> params = createDefaultParam(shareType, mTemplate, mNodeSet);
        String datas = JSON.toJSONString(data);
        String trackIds = JSON.toJSONString(trackMap.values());
        params.put("datas", datas);
        params.put("tracks", trackIds);
        return params;
    }

    /**
     * Implemented by the host so this helper can drive its loading UI and learn when sharing has
     * started.
     */
    public interface Callback {
        void onShareEnd();

        void iHideLoading();

        void iShowLoading();
    }


}
