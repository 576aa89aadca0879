/*
 * Prepares the photos a share needs in two stages and writes the results back into the Param: node
 * photos go first through NodePhotoHelper, then the author's show photos through UploadUrlDialog.
 * Two flags record which stage is done. Each stage's callback sets its flag, then either starts
 * the next stage or reports success to the Callback given in the latest uploadPhoto call. A
 * failure in either stage clears the stored param so the next call starts over.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.photo.NodePhotoHelper;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSyncInfo;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class ShareUploadHelper {
    private Param param;
    private UploadInfo uploadInfo;
    private boolean nodePhotoPrepared;
    private boolean personalShowPhotoPrepared;
    public static final int UPLOAD_FAILED = 4162;

    /**
     * Both helpers are built in the constructor from callback fields declared further down. Java
     * runs all field initializers before the constructor body, so those callbacks are already set.
     */
    private final UploadUrlDialog uploadPersonalShowDialog;
    private NodePhotoHelper nodePhotoHelper;

    private Callback callback;

    ShareUploadHelper(Context context) {
        uploadPersonalShowDialog = new UploadUrlDialog(context, mPersonalShowCallback);
        nodePhotoHelper = new NodePhotoHelper(context, mixUploadCallback);
    }

    /**
     * Returns true and does nothing when param equals the one last handled here; Objects.equals is
     * used, so Param's equals decides. Otherwise it starts a new round and returns false. When
     * there are no photos at all, onPhotoUploadSuccess is called before it returns.
     */
    boolean uploadPhoto(Callback callback, Param param) {
        this.callback = callback;
        if (this.param == null || !Objects.equals(param, this.param)) {
            this.param = param;
            uploadInfo = param.getPhotoUploadInfo();
            // An empty category counts as already prepared. For example, no node photos and two
            // author photos give true and false, so the last branch uploads only the author
            // photos.
            nodePhotoPrepared = uploadInfo.noNodePhoto();
            personalShowPhotoPrepared = uploadInfo.noPersonalShowPhoto();
            if (nodePhotoPrepared && personalShowPhotoPrepared) {
                callback.onPhotoUploadSuccess();
            } else if (!nodePhotoPrepared) {
                nodePhotoHelper.upload(uploadInfo.getOnLocalPhoto(), uploadInfo.getOnServerPhoto());
            } else {
                uploadPersonalPhoto();
            }
            return false;
        }
        return true;
    }

    void release() {
        uploadPersonalShowDialog.dismiss();
        if (nodePhotoHelper != null) {
            nodePhotoHelper.release();
        }
    }

    private final NodePhotoHelper.MixUploadCallback mixUploadCallback = new NodePhotoHelper.MixUploadCallback() {
        @Override
        public void uploadStart() {
            callback.showLoadingDialog();
        }

        @Override
        public void syncPhotoSuccess(List<PhotoSyncInfo.Info> infoList) {
            // Lets the param record the sync results for node photos before the author stage runs.
            param.afterNodePhotoSync(infoList);
        }

        @Override
        public void uploadEnd(boolean success) {
            callback.hideLoadingDialog();
            if (success) {
                onUploadNodeSuccess();
            } else {
                // Cleared so the next uploadPhoto call misses the equality check and uploads
                // again.
                param = null;
                callback.onPhotoUploadFailed(UPLOAD_FAILED, "上传风采照失败");
            }
        }

        @Override
        public void noPhotoNeedToUpload() {
            callback.hideLoadingDialog();
            onUploadNodeSuccess();
        }

        // Marks the node stage done, then either finishes or starts the author stage.
        private void onUploadNodeSuccess() {
            nodePhotoPrepared = true;
            if (personalShowPhotoPrepared) {
                callback.onPhotoUploadSuccess();
            } else {
                uploadPersonalPhoto();
            }
        }
    };

    private void uploadPersonalPhoto() {
        // Returns quietly when uploadPhoto has not run yet.
        if (uploadInfo == null) {
            return;
        }
        uploadPersonalShowDialog.startUpload(uploadInfo.getPersonalShowPhotoMap(), false, false, false);
    }

    private UploadUrlDialog.IUploadCallback mPersonalShowCallback = new UploadUrlDialog.SimpleIUploadCallback() {

        @Override
        public void uploadSuccess(Map<String, String> resultMap) {
            callback.hideLoadingDialog();
            personalShowPhotoPrepared = true;
            param.afterAuthorPhotoUpload(resultMap);
            // Both paths that start this stage set nodePhotoPrepared first, so this check passes
            // and success is reported.
            if (nodePhotoPrepared) {
                callback.onPhotoUploadSuccess();
            }
        }

        @Override
        public void uploadFailed() {
            callback.hideLoadingDialog();
            param = null;
            callback.onPhotoUploadFailed(UPLOAD_FAILED, "上传风采照失败");
        }

        @Override
        public String getProgressNotifyText() {
            return "正在上传风采照";
        }
    };

    public interface Callback {
        void onPhotoUploadSuccess();

        void onPhotoUploadFailed(int code, String msg);

        void showLoadingDialog();

        void hideLoadingDialog();
    }

    public static class UploadInfo {

        private List<String> personalShowUploadPath;
        private HashMap<String, Photo> onServerPhoto;
        private HashMap<String, PhotoSync> onLocalPhoto;


        public void setPersonalShowUploadPath(List<String> personalShowUploadPath) {
            this.personalShowUploadPath = personalShowUploadPath;
        }

        HashMap<String, Photo> getOnServerPhoto() {
            return onServerPhoto;
        }

        public void setOnServerPhoto(HashMap<String, Photo> onServerPhoto) {
            this.onServerPhoto = onServerPhoto;
        }

        HashMap<String, PhotoSync> getOnLocalPhoto() {
            return onLocalPhoto;
        }

        public void setOnLocalPhoto(HashMap<String, PhotoSync> onLocalPhoto) {
            this.onLocalPhoto = onLocalPhoto;
        }

        /**
         * When ParamChecker.isEmpty reports the path list empty, the author stage is skipped.
         */
        boolean noPersonalShowPhoto() {
            return ParamChecker.isEmpty(personalShowUploadPath);
        }

        /**
         * The node stage is skipped only when both the server and local photo maps are empty.
         */
        boolean noNodePhoto() {
            return ParamChecker.isEmpty(onServerPhoto) && ParamChecker.isEmpty(onLocalPhoto);
        }

        /**
         * Maps each path to itself: ["a.jpg","b.jpg"] becomes {a.jpg=a.jpg, b.jpg=b.jpg}. Repeated
         * paths collapse into one entry, and a null list gives an empty map.
         */
        HashMap<String, String> getPersonalShowPhotoMap() {
            HashMap<String, String> map = new HashMap<>();
            if (personalShowUploadPath != null) {
                for (String path : personalShowUploadPath) {
                    map.put(path, path);
                }
            }
            return map;
        }
    }
}
