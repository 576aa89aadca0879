/*
 * Camera strategy like PermissionSystemTakePhotoImpl but without a rationale step. It requests the
 * camera permission and opens the system camera through AppPhoneMgr once the permission is
 * granted. On denial it chooses between a toast and a dialog leading to the app's system settings
 * page. directStartTakePhoto returns false, so the permission callback, not TakePhoto, starts the
 * camera; the package-private constructor is used by TakePhotoHelper.
 */
package com.calnovia.iwheretrack.footbar.photo.taking;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.calnovia.iwheretrack.utils.AppPhoneMgr;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 权限获取失败时引导用户到系统设置界面启动权限
 */

public class PermissionSystemTakePhotoImpl2 extends TakePhoto{

    private static final int TAKE_PHOTO_REQ_CODE = 256;
    private static final int CAMERA_PERMISSION_REQ_CODE = 0x0099;

    PermissionSystemTakePhotoImpl2(Activity activity) {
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
                .callback(mPermissionListener)
                .start();
        // 说明是申请权限模式，不能直接从onActivityResult中获取结果，需要到callback中模拟获取data流程
        return false;
    }

    @Override
    protected String parseActivityResult(Intent data) {
        // Uses the result intent's Uri, else AppPhoneMgr.photoUri, and returns that Uri's path, or
        // null if neither exists, which TakePhoto reports through onTakePhotoFailed.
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
                    // After a denial, shouldShowRequestPermissionRationale being false means the
                    // system will no longer show the prompt (e.g. the user chose not to be asked
                    // again), so only the settings page can grant it; otherwise a toast suffices
                    // and a later takePhoto call can ask again.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                        guideToPermissionSettingPage();
                    } else {
                        showToast("申请摄像头权限失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * 当用户拒绝了“不再提示”选项，引导用户去系统授权页面授权
     */
    private void guideToPermissionSettingPage() {
        // The positive button opens this app's details page in system settings via
        // ACTION_APPLICATION_DETAILS_SETTINGS and a package: Uri; every other way out of the
        // dialog ends in the same failure toast.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("获取相机权限失败,将导致部分功能无法正常使用，请到设置页面手动授权");
        alertDialog.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                getActivity().startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("申请摄像头权限失败");
            }
        });
        // Covers dismissal by back press or outside touch, which triggers neither button.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showToast("申请摄像头权限失败");
            }
        });
        alertDialog.show();
    }
}
