/*
 * Shows a modal progress dialog that compresses and uploads a set of local photos one at a time,
 * then reports an id-to-URL map through IUploadCallback. startUpload can first ask the server
 * which ids still need uploading. directStartUpload then fixes the id order in ids and drives the
 * sequence by posting STATE_UPLOAD_NEXT to the handler, and each upload result advances cursor and
 * posts again until cursor reaches ids.length. A failed upload resets cursor and the URL map and
 * shows the retry view, whose button starts again from the first photo. After the last photo, the
 * URLs are optionally bound to their local ids on the server before uploadSuccess is called and
 * the dialog closes.
 */
package com.calnovia.iwheretrack.footbar.photo.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoNetUtil;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoBinder;
import com.calnovia.iwheretrack.utils.ErrorHandler;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片的统一弹窗
 */
public class UploadUrlDialog extends AppBaseDialog {

    private static final String TAG = "UploadUrlDialog";
    @BindView(R.id.tv_is_loading)
    TextView mProgressMsgTv;
    @BindView(R.id.pb_upload)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_loading)       LinearLayout   llLoading;

    @BindView(R.id.rl_loadRetry)       LinearLayout   rlLoadRetry;
    private Compressor mCompressor;
    /**
     * Id to local path map for the current run; set by directStartUpload and read again by retry
     * and by the server binding step.
     */
    private Map<String,String> mIdPathMap;
    /**
     * Filled with one entry per successfully uploaded photo; ids whose path was empty or whose
     * compression threw get no entry.
     */
    private Map<String, String> mIdUrlMap = new HashMap<>();
    /**
     * Snapshot of the map's keys taken once per run, so that cursor indexes a stable order.
     */
    private String[] ids;
    private boolean isShare = true;
    private boolean needBindServer;
    private IUploadCallback callback;

    public UploadUrlDialog(@NonNull Context context, IUploadCallback callback) {
        super(context);
        this.callback = callback;
        mCompressor = new Compressor(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Index into ids of the photo being uploaded; equal to ids.length once every photo has been
     * handled.
     */
    private int cursor = 0;
    private static final int STATE_UPLOAD_NEXT = 0;
    private static final int STATE_NEED_RETRY = 2;
    /**
     * Created without an explicit Looper, so messages are handled on the thread that constructed
     * the dialog, which is where the upload callbacks are funnelled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops any further queued copies of the same message, so several queued
            // STATE_UPLOAD_NEXT messages cannot start parallel uploads at the same cursor.
            if (handler.hasMessages(msg.what)) {
                handler.removeMessages(msg.what);
            }
            switch (msg.what) {
                case STATE_UPLOAD_NEXT:
                    // 下一个要上传的图片只在这种情况接受
                    if (cursor == ids.length) {
                        // With 3 ids, photos 0, 1 and 2 are uploaded and the fourth message
                        // arrives with cursor 3, which ends the run.
                        onUploadSuccess();
                    } else {
                        updateProgressMsg();
                        compressAndUploadPhoto(mIdPathMap);
                    }
                    break;
                case STATE_NEED_RETRY:
                    showRetryView();
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_upload;
    }


    /**
     * 开始上传的接口，分两种，一种是主动上传，一种是检测服务器上传
     * @param idPathMap 等待上传的id - localId(地址) 集合
     * @param isShareType 上传分享照片，还是足迹的照片
     * @return 开始上传返回true，否则返回false
     */
    public boolean startUpload(Map<String,String> idPathMap, boolean isShareType) {
        // Both shorter overloads default to binding the URLs on the server; this one also checks
        // the server first.
        return startUpload(idPathMap, isShareType, true, true);
    }

    public boolean startUpload(Map<String,String> idPathMap, boolean isShareType, boolean checkServer) {
        return startUpload(idPathMap, isShareType, checkServer, true);
    }

    /**
     * 开始上传的接口，分两种，一种是主动上传，一种是检测服务器上传
     * @param idPathMap 等待上传的id - localId(地址) 集合
     * @param isShareType 上传分享照片，还是足迹的照片
     * @return 开始上传返回true，否则返回false
     */
    public boolean startUpload(Map<String,String> idPathMap, boolean isShareType, boolean checkServer, boolean needBindServer) {
        L.d(TAG, "\n上传照片弹窗\n开始上传:\n" + L.getFormatJson(JSON.toJSONString(idPathMap)) +"\n待上传照片数量:" + (idPathMap != null ? idPathMap.size() : 0 )
        + "\n在服务器绑定localId与url:" + needBindServer + "\n检测idPathMap是否已经上传:" + checkServer);
        this.needBindServer = needBindServer;
        // The dialog is shown before the empty check, so an empty map briefly shows it and then
        // dismisses it.
        show();
        cursor = 0;
        // Max is set to the real count only in resetState, so the progress text here counts 0
        // remaining.
        mProgressBar.setMax(0);
        updateProgressMsg();
        isShare = isShareType;
        // For an empty or null map the callback's noPhotoNeedToUpload is called and false is
        // returned, and nothing is uploaded.
        if (ParamChecker.isEmpty(idPathMap)) {
            dismiss();
            callback.noPhotoNeedToUpload();
            L.d(TAG, "noPhotoNeedToUpload idPathMap为空");
            return false;
        }
        if (checkServer) {
            checkServerThenUpload(idPathMap);
        } else {
            directStartUpload(idPathMap);
        }
        return true;
    }

    @OnClick({R.id.tvCancel,R.id.tvRetry})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                this.dismiss();
                break;
            case R.id.tvRetry:
                // Retry uses the map and ids kept from the failed run; cursor was already reset to
                // 0 by onFail, so the whole set is uploaded again.
                showUpLoadView();
                compressAndUploadPhoto(mIdPathMap);
                break;
        }
    }


    private void updateProgressMsg() {
        mProgressBar.setProgress(cursor);
        // For example, with max 5 and cursor 2 the text reports 3 photos remaining.
        int remaining = (mProgressBar.getMax() - cursor);
        String msg;
        if (callback != null && !TextUtils.isEmpty(callback.getProgressNotifyText())) {
            // A non-empty custom text is treated as a format string that receives the remaining
            // count as its only argument.
            msg = String.format(callback.getProgressNotifyText(), remaining);
        } else {
            if (isShare) {
                msg = getContext().getString(R.string.is_uploading,remaining);
            } else {
                msg = getContext().getString(R.string.is_uploading_footprint,remaining);
            }
        }
        mProgressMsgTv.setText(msg);
    }

    private void showRetryView() {
        llLoading.setVisibility(View.GONE);
        rlLoadRetry.setVisibility(View.VISIBLE);
    }

    private void showUpLoadView() {
        llLoading.setVisibility(View.VISIBLE);
        rlLoadRetry.setVisibility(View.GONE);
    }

    /**
     * 检测这次要上传的图片有没有已经上传过的，已经上传的暂不需要再次上传
      */
    private void checkServerThenUpload(Map<String, String> idPathMap) {
        L.d(TAG,"check server start");
        PhotoNetUtil.checkUploadState(idPathMap.keySet(), new DataCallback<List<String>>() {
            @Override
            public void onDataSuccess(List<String> rst) {
                // The server returns the ids that still need uploading; an empty result means
                // every photo is already on the server.
                if (ParamChecker.isEmpty(rst)) {
                    L.d(TAG,"check server end,照片均已上传 noPhotoNeedToUpload");
                    dismiss();
                    callback.noPhotoNeedToUpload();
                } else {
                    // Only returned ids that were also requested are kept, so unknown ids from the
                    // server are ignored.
                    Map<String,String> fixedIdPathMap = new HashMap<>();
                    for (String id : rst) {
                        if (idPathMap.containsKey(id)) {
                            fixedIdPathMap.put(id, idPathMap.get(id));
                        }
                    }
                    L.d(TAG,"check server end,存在照片被上传过，修正后的idPathMap:\n" +  L.getFormatJson(JSON.toJSONString(fixedIdPathMap)));
                    if (ParamChecker.isEmpty(fixedIdPathMap)) {
                        dismiss();
                        L.d(TAG,"noPhotoNeedToUpload 修正后没有照片需要上传");
                        callback.noPhotoNeedToUpload();
                    } else {
                        L.d(TAG,"directStartUpload 修正后存在照片需要上传");
                        directStartUpload(fixedIdPathMap);
                    }
                }
            }

            @Override
            public void onDataFailed(int errCode, String msg) {
                // If the check fails, the full original map is uploaded rather than giving up.
                directStartUpload(idPathMap);
            }
        });
    }

    private void onUploadSuccess() {
        L.d(TAG, "照片上传完成,进入后续处理");
        mProgressBar.setVisibility(View.GONE);
        mProgressMsgTv.setText("照片上传完成");
        L.d(TAG, "是否需要绑定localId与url:" + needBindServer);
        // The progress bar is hidden and the done text is shown before either path, so it stays
        // visible during binding.
        if (!needBindServer) {
            directUploadSuccessCallback();
        } else {
            bindUrlToServerThenCallbackUploadSuccess();
        }
    }
    private void directUploadSuccessCallback() {
        // The dismiss is delayed one second so the completion text can be seen, and any exception
        // from a dialog that is already gone is caught.
        mProgressMsgTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        if (callback != null) {
            // Publishes the URLs to PhotoUrlUtil before the caller is notified.
            PhotoUrlUtil.putIdUrl(mIdUrlMap);
            L.d(TAG, "向PhotoUrlUtl 置入ID-URL map:\n" + L.getFormatJson(JSON.toJSONString(mIdUrlMap)));
            callback.uploadSuccess(mIdUrlMap);
        }
    }
    private void bindUrlToServerThenCallbackUploadSuccess() {
        List<PhotoBinder> binders = new ArrayList<>();
        // Every id in the run is sent, so an id with no uploaded photo is paired with a null URL.
        for (String id : mIdPathMap.keySet()) {
            String localId = mIdPathMap.get(id);
            String url = mIdUrlMap.get(id);
            binders.add(new PhotoBinder(localId, url));
        }
        L.d(TAG, "开始绑定localId与url,提交参数:\n" + L.getFormatJson(JSON.toJSONString(binders)));
        PhotoNetUtil.bindLocalIdToUrl(binders, new DataCallback<Boolean>() {
            @Override
            public void onDataSuccess(Boolean rst) {
                if (callback == null) {return;}
                // A false result from the server is treated like a failed upload, and the dialog
                // is left open.
                if (rst) {
                    L.d(TAG, "绑定成功，进入回调");
                    directUploadSuccessCallback();
                } else {
                    L.d(TAG, "绑定失败，uploadFailed");
                    callback.uploadFailed();
                }
            }

            @Override
            public void onDataFailed(int errCode, String msg) {
                if (callback != null) {
                    callback.uploadFailed();
                }
                ErrorHandler.handlerError(errCode, msg);
            }
        });
    }

    /**
     * Called from startUpload or after the server check, each time with the map whose photos will
     * really be uploaded.
     */
    private void directStartUpload(@NonNull Map<String, String> idPathMap) {
        L.d(TAG, "开始上传，待上传图片数量:" + idPathMap.size());
        mIdPathMap = idPathMap;
        mProgressBar.setVisibility(View.VISIBLE);
        // resetState reads mIdPathMap, so the map must be stored before this call.
        resetState();
        ids = idPathMap.keySet().toArray(new String[idPathMap.keySet().size()]);
        handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
    }

    private void resetState() {
        handler.removeMessages(STATE_NEED_RETRY);
        handler.removeMessages(STATE_UPLOAD_NEXT);
        cursor = 0;
        mIdUrlMap.clear();
        mProgressBar.setMax(mIdPathMap.size());
        mProgressBar.setProgress(0);
    }


    private void compressAndUploadPhoto(Map<String, String> idPathMap) {

        // Runs only while cursor < ids.length, as ensured by the handler check and by retry
        // starting at 0.
        final String localPath = idPathMap.get(ids[cursor]);
        // A photo without a local path is skipped rather than failing the run, so it is missing
        // from the returned URLs.
        if (TextUtils.isEmpty(localPath)) {
            L.d(TAG, photoInfo() + "上传失败,未发现本地路径");
            uploadNext();
            return;
        }
        try {
            L.d(TAG, photoInfo() + "开始压缩,原始路径:" + localPath);
            //1.压缩图片
            File originalFile = new File(localPath);
            // A compression IOException falls to the catch below, which also skips this photo and
            // continues with the next.
            File compressedFile = mCompressor.compressToFile(originalFile);
            final String compressedPath = compressedFile.getAbsolutePath();
            //2.上传图片
            UploadUtil uploadUtil = UploadUtil.getInstance(getContext());
            L.d(TAG, photoInfo() + "压缩成功,开始上传,待上传文件路径:" + compressedPath);
            uploadUtil.uploadImg(new File(compressedPath), new UploadUtil.UploadCallBack() {
                @Override
                public void onSuccess(String url) {
                    // The URL is stored under the current id before cursor moves on, so each URL
                    // lands under the id it was uploaded for.
                    mIdUrlMap.put(ids[cursor], url);
                    L.d(TAG, photoInfo() + "上传成功,url:" + url);
                    cursor++;
                    handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
                }

                @Override
                public void onFail() {
                    // Any single failure discards the URLs collected so far, so a retry re-uploads
                    // every photo.
                    resetState();
                    handler.sendEmptyMessage(STATE_NEED_RETRY);
                }

                @Override
                public void onUpload(double progress) {

                }

            });
        } catch (IOException e) {
            L.d(TAG, photoInfo() + "上传失败:" + e.getMessage());
            uploadNext();
        }
    }

    @NonNull
    private String photoInfo() {
        // Uses a 1-based position for the log; for example, cursor 0 and id "a" give 第1张[a].
        return "第" + (cursor + 1) + "张[" + ids[cursor] + "]";
    }

    private void uploadNext() {
        cursor++;
        handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
    }

    /**
     * A no-op adapter; its null progress text makes the dialog fall back to the default share or
     * footprint strings.
     */
    public static class SimpleIUploadCallback implements IUploadCallback {
        @Override
        public String getProgressNotifyText() {
            return null;
        }

        @Override
        public void noPhotoNeedToUpload() {
        }

        @Override
        public void uploadFailed() {
        }

        @Override
        public void uploadSuccess(Map<String,String> idUrlMap) {
        }
    }

    public interface IUploadCallback {
        /**
         * 进度提示文本的格式串，参数为剩余待上传数量；为空时使用默认文本
         */
        String getProgressNotifyText();

        /**
         * Receives the id to URL map from this run, which is also published to PhotoUrlUtil.
         */
        void uploadSuccess(Map<String,String> idUrlMap);

        void uploadFailed();

        void noPhotoNeedToUpload();
    }

    /**
     * Turns a selected-photo map into the id to localId map that startUpload expects, keeping the
     * same keys; null or empty input gives an empty map.
     */
    public static HashMap<String, String> transformToIdPath(HashMap<String, Photo> selectedLocalFilePhotos) {
        HashMap<String,String> idPathMap = new HashMap<>();
        if (!ParamChecker.isEmpty(selectedLocalFilePhotos)) {
            for (String key : selectedLocalFilePhotos.keySet()) {
                idPathMap.put(key, selectedLocalFilePhotos.get(key).getPhotoLocalId());
            }
        }
        return idPathMap;
    }
}
