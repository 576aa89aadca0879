/*
 * Camera strategy that requests the camera permission through AndPermission, with a rationale
 * dialog on repeated requests, then opens the app's own TakePhotoActivity instead of the system
 * camera. The captured path comes back as a string extra of the result intent. As in the other
 * strategies, directStartTakePhoto returns false and the permission success callback opens the
 * camera.
 */
package com.calnovia.iwheretrack.footbar.photo.taking;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * 通过自定义权限申请页面方式处理申请拍照流程
 */

public class PermissionTakePhotoImpl extends TakePhoto{

    private static final int TAKE_PHOTO_REQ_CODE = 256;
    private static final int CAMERA_PERMISSION_REQ_CODE = 0x0099;

    PermissionTakePhotoImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected void openTakePhotoActivity(Activity activity) {
        // Started for a result with TAKE_PHOTO_REQ_CODE, so isTargetResult recognises the reply
        // when the host forwards onActivityResult to TakePhoto.
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        activity.startActivityForResult(intent, TAKE_PHOTO_REQ_CODE);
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
        // Reads the photo path from the RESULT_IMG_SRC extra; when the extra is absent, the null
        // result makes TakePhoto call onTakePhotoFailed.
        return data.getStringExtra("RESULT_IMG_SRC");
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
                    // Only a toast; the OnTakePhotoListener is not told about the denial.
                    showToast("申请摄像头权限失败");
                    break;
                }
            }
        }
    };

    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            switch (requestCode){
                case CAMERA_PERMISSION_REQ_CODE: {
                    // Toast first, then the library dialog that can resume or cancel the pending
                    // request through the given Rationale.
                    showToast("再次申请摄像头权限");
                    AndPermission.rationaleDialog(getActivity(), rationale).show();
                    break;
                }
            }

        }
    };
}
