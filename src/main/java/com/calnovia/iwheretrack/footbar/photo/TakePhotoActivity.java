/*
 * Asks for camera permission, opens the camera through AppPhoneMgr with request code 20, and hands
 * the first image path back to the caller under RESULT_MAKEPHOTO_IMG_SRC. If permission is denied,
 * the activity finishes without setting a result.
 */
package com.calnovia.iwheretrack.footbar.photo;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.utils.AppPhoneMgr;
import com.calnovia.iwheretrack.utils.PermissionUtil;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoActivity extends AppBaseActivity {

    public static final String RESULT_MAKEPHOTO_IMG_SRC = "RESULT_IMG_SRC";

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // 103 is the request type that the callback receives back.
        PermissionUtil.requestPermission(TakePhotoActivity.this, 103, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int reqType, @NonNull List<String> grantPermissions) {
                AppPhoneMgr.toCameraActivity(TakePhotoActivity.this, 20, false);
            }

            @Override
            public void fail(int reqType, @NonNull List<String> deniedPermissions) {
                TakePhotoActivity.this.finish();
            }
        }, Permission.CAMERA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class turns the camera result for request 20 into a list of paths, and only the
        // first path is returned. The result code is passed on unchanged, so a cancelled capture
        // still finishes with that code and an intent that has no path.
        ArrayList<String> arrayList = getPhotoSelectResult(requestCode, 20, resultCode, data);
        Intent returnData = new Intent();
        if (arrayList.size() > 0) {
            returnData.putExtra(RESULT_MAKEPHOTO_IMG_SRC, arrayList.get(0));
        }
        setResult(resultCode, returnData);// 返回数据
        finish();

    }

}
