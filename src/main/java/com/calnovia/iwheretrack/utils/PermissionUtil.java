package com.calnovia.iwheretrack.utils;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Asks for runtime permissions through AndPermission and reports the outcome to one callback.
 */
public class PermissionUtil {

    public interface ReqPermisReslutCallBack {
        /** All permissions asked for are granted. */
        void success(int requestCode, @NonNull List<String> grantPermissions);

        /** At least one permission is denied; the list holds the denied ones. */
        void fail(int requestCode, @NonNull List<String> deniedPermissions);
    }

    public static void requestPermission(Activity activity, int requestCode, final ReqPermisReslutCallBack callBack,
                                         String[]... permissions) {
        AndPermission.with(activity)
                .requestCode(requestCode)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        callBack.success(requestCode, grantPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        callBack.fail(requestCode, deniedPermissions);
                    }
                })
                .start();
    }
}
