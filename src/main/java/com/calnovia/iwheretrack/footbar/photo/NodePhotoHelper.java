/*
 * Runs a two-stage upload of footprint-node photos and reports progress through MixUploadCallback.
 * upload first syncs pending photo records with the server, merges the returned photos into the
 * map of photos already on the server, then asks the server which of those ids still need their
 * file sent, and passes only those to UploadUrlDialog. The inUploadNodePhotoProcess flag keeps
 * runs from overlapping; the dialog callbacks and the failure branches clear it. Each accepted run
 * calls uploadStart first; the empty and failure branches end with noPhotoNeedToUpload or
 * uploadEnd(false), and the normal path ends when the dialog reports back.
 */
package com.calnovia.iwheretrack.footbar.photo;

import android.content.Context;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSyncInfo;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 足迹点图片
 * </pre>
 */
public class NodePhotoHelper {

    private final UploadUrlDialog uploadNodePhotoDialog;
    /**
     * True from the start of an accepted upload until a dialog callback or failure branch resets
     * it; calls to upload in between return without any callback.
     */
    private boolean inUploadNodePhotoProcess;
    private MixUploadCallback mMixUploadCallback;

    public NodePhotoHelper(Context context, MixUploadCallback mMixUploadCallback) {
        this.mMixUploadCallback = mMixUploadCallback;
        // mNodeCallback is a field initializer, so it is already set when this line runs even
        // though it is declared below.
        uploadNodePhotoDialog = new UploadUrlDialog(context, mNodeCallback);
    }

    /**
     * Maps dialog outcomes onto MixUploadCallback and clears the busy flag; the failure branches
     * in this class also call it directly so that every failure ends the same way.
     */
    private UploadUrlDialog.IUploadCallback mNodeCallback = new UploadUrlDialog.SimpleIUploadCallback() {
        @Override
        public void uploadSuccess(Map<String, String> photoIds2RealUrlMap) {
            // uploadEnd runs before the flag is cleared, so an upload started from inside
            // uploadEnd is ignored.
            mMixUploadCallback.uploadEnd(true);
            inUploadNodePhotoProcess = false;
        }

        @Override
        public void uploadFailed() {
            inUploadNodePhotoProcess = false;
            mMixUploadCallback.uploadEnd(false);
        }

        @Override
        public void noPhotoNeedToUpload() {
            inUploadNodePhotoProcess = false;
            mMixUploadCallback.noPhotoNeedToUpload();
        }
    };

    /**
     * When onServerPhoto is non-null it is changed in place, because the newly synced photos are
     * added to it.
     */
    public void upload(final HashMap<String, PhotoSync> photoWaitingSynchronization,
                       final HashMap<String, Photo> onServerPhoto) {
        if (inUploadNodePhotoProcess) {
            return;
        }
        inUploadNodePhotoProcess = true;
        mMixUploadCallback.uploadStart();
        // With nothing to sync, this goes straight to checking the photos already on the server, if any.
        if (ParamChecker.isEmpty(photoWaitingSynchronization)) {
            // Nothing pending and no server map means no network call is made and the run ends at
            // once; a non-null but empty map still goes on to the upload-state check.
            if (onServerPhoto == null) {
                mNodeCallback.noPhotoNeedToUpload();
                return;
            }
            checkAndUploadOnServerPhoto(onServerPhoto);
            return;
        }
        PhotoNetUtil.syncPhoto(photoWaitingSynchronization.values(), new DataCallback<PhotoSyncInfo>() {
            @Override
            public void onDataSuccess(PhotoSyncInfo result) {
                List<PhotoSyncInfo.Info> infos = result.getPhotoInfo();
                // An empty sync answer is treated as a failed upload, not as nothing to do.
                if (ParamChecker.isEmpty(infos)) {//异常
                    mNodeCallback.uploadFailed();
                    return;
                }
                // Callers receive the sync data before the upload-state check starts.
                mMixUploadCallback.syncPhotoSuccess(infos);
                HashMap<String, Photo> syncedPhotos = new HashMap<>();
                // Keyed by the server photo id, so a later info with the same id replaces an
                // earlier one.
                for (PhotoSyncInfo.Info info : infos) {
                    syncedPhotos.put(info.getPhotoId(), info.create());
                }
                if (onServerPhoto == null) {
                    checkAndUploadOnServerPhoto(syncedPhotos);
                } else {
                    // A synced photo replaces any on-server entry with the same id.
                    onServerPhoto.putAll(syncedPhotos);
                    checkAndUploadOnServerPhoto(onServerPhoto);
                }
            }

            @Override
            public void onDataFailed(int errorcode, String message) {
                mNodeCallback.uploadFailed();
                inUploadNodePhotoProcess = false;
            }
        });
    }

    /**
     * Only dismisses the dialog; the busy flag and callback are left as they are.
     */
    public void release() {
        uploadNodePhotoDialog.dismiss();
    }

    /**
     * 检查 已经同步过的 照片是否需要真正的上传
     */
    private void checkAndUploadOnServerPhoto(final HashMap<String, Photo> onServerPhoto) {
        PhotoNetUtil.checkUploadState(onServerPhoto.keySet(), new DataCallback<List<String>>() {
            @Override
            public void onDataSuccess(List<String> result) {
                HashMap<String, Photo> needToUpload = new HashMap<>();
                // The server answers with ids only, so each one is looked up in the map; an id not
                // in the map is stored with a null photo.
                for (String id : result) {
                    needToUpload.put(id, onServerPhoto.get(id));
                }
                uploadNodePhotoDialog.startUpload(UploadUrlDialog.transformToIdPath(needToUpload),
                        true, false, true);
            }

            @Override
            public void onDataFailed(int errorcode, String message) {
                mNodeCallback.uploadFailed();
                inUploadNodePhotoProcess = false;
            }
        });
    }

    /**
     * Receiver for one upload run: uploadStart first, then sync data if a sync happened, then
     * noPhotoNeedToUpload or uploadEnd.
     */
    public interface MixUploadCallback {
        void noPhotoNeedToUpload();

        void uploadStart();

        void uploadEnd(boolean isSuccess);

        /**
         * 同步成功 数据
         */
        void syncPhotoSuccess(List<PhotoSyncInfo.Info> infos);

    }
}
