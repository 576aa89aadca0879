/*
 * Public entry point that runs the TakePhoto flow with its own listener and sync flag while
 * forwarding the four strategy hooks to a wrapped strategy.
 */
package com.calnovia.iwheretrack.footbar.photo.taking;

import android.app.Activity;
import android.content.Intent;

/**
 * 暴露给外界的拍照接口，通过实现类中的实现方式来处理请求拍照流程
 */

public class TakePhotoHelper extends TakePhoto{

    private TakePhoto takePhoto;

    public TakePhotoHelper(Activity activity) {
        super(activity);
        // The only place the strategy is chosen; results still reach this object's
        // onActivityResult, since the wrapped camera activity uses the same request code.
        takePhoto = new PermissionSystemTakePhotoImpl2(activity);
    }

    @Override
    protected void openTakePhotoActivity(Activity activity) {
        takePhoto.openTakePhotoActivity(activity);
    }

    @Override
    protected boolean directStartTakePhoto(Activity activity) {
        return takePhoto.directStartTakePhoto(activity);
    }

    @Override
    protected String parseActivityResult(Intent data) {
        return takePhoto.parseActivityResult(data);
    }

    @Override
    protected boolean isTargetResult(int requestCode, int resultCode) {
        return takePhoto.isTargetResult(requestCode, resultCode);
    }

}
