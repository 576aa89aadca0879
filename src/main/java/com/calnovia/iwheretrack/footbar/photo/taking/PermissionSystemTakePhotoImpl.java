/*
 * Camera strategy for TakePhoto that first requests the camera permission through AndPermission
 * and, once granted, opens the system camera through AppPhoneMgr. directStartTakePhoto always
 * returns false, so the base class never opens the camera itself and the permission callback does
 * it instead. The photo path is read back from the result intent or from AppPhoneMgr.photoUri, and
 * only RESULT_OK replies to TAKE_PHOTO_REQ_CODE are handled.
 */
package com.calnovia.iwheretrack.footbar.photo.taking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.calnovia.iwheretrack.utils.AppPhoneMgr;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * 通过权限申请方式处理拍照流程
 */

public class PermissionSystemTakePhotoImpl extends TakePhoto{

    /**
     * Request codes for the camera activity and the permission request; isTargetResult and the
     * listeners below match on them.
     */
    private static final int TAKE_PHOTO_REQ_CODE = 256;
    private static final int CAMERA_PERMISSION_REQ_CODE = 0x0099;

    public PermissionSystemTakePhotoImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected void openTakePhotoActivity(Activity activity) {
        AppPhoneMgr.toCameraActivity(activity,TAKE_PHOTO_REQ_CODE,false);
    }

    @Override
    protected boolean directStartTakePhoto(Activity activity) {
        AndPermission.with(activity)
                .requestCode(CAMERA_PERMISSION_REQ_CODE)
                .permission(Permission.CAMERA)
                .rationale(mRationaleListener)
                .callback(mPermissionListener)
                .start();
        // 说明是申请权限模式，不能直接从onActivityResult中获取结果，需要到callback中模拟获取data流程
        return false;
    }

    @Override
    protected String parseActivityResult(Intent data) {
        Uri selectUri = null;
        if(data != null && data.getData() != null){
            selectUri = data.getData();
        }
        if(selectUri == null && AppPhoneMgr.photoUri != null){
            selectUri = AppPhoneMgr.photoUri;
        }
        String photoPath = null;
        if(selectUri != null){
            photoPath = selectUri.getPath();
        }
        return photoPath;
    }

    @Override
    protected boolean isTargetResult(int requestCode, int resultCode) {
        return requestCode == TAKE_PHOTO_REQ_CODE && resultCode == Activity.RESULT_OK;
    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode){
                case CAMERA_PERMISSION_REQ_CODE: {
                    /**
                     * 权限申请成功，启动摄像头
                     */
                    openTakePhotoActivity(getActivity());
                    break;
                }
            }
        }


        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode){
                case CAMERA_PERMISSION_REQ_CODE: {
                    // A denial only shows a toast; the OnTakePhotoListener receives no callback.
                    showToast("申请摄像头权限失败");
                    break;
                }
            }
        }
    };

    /**
     * Runs when the permission was denied before: a toast, then the library's rationale dialog,
     * which is handed the Rationale so the user can continue or cancel the request.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            switch (requestCode){
                case CAMERA_PERMISSION_REQ_CODE: {
                    showToast("再次申请摄像头权限");
                    AndPermission.rationaleDialog(getActivity(), rationale).show();
                    break;
                }
            }

        }
    };

}
