/*
 * Base flow for taking a photo, recording it in the system media store and optionally uploading
 * it. takePhoto stores the sync flag and lets a subclass decide whether to open the camera at once
 * or after a permission request; the host activity must then forward its onActivityResult here.
 * That method filters with isTargetResult, gets the path via parseActivityResult, records the file
 * via insertToMediaStore and, if sync was requested and a location exists, uploads via syncPhoto.
 * Outcomes reach the caller only through the OnTakePhotoListener set beforehand.
 */
package com.calnovia.iwheretrack.footbar.photo.taking;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.photo.PhotoNetUtil;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.TakePhotoResult;
import com.calnovia.iwheretrack.plugin.service.UploadPhotoService;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理拍照的同时，将图片同步到媒体库
 */

public abstract class TakePhoto{

    private Activity activity;
    private OnTakePhotoListener onTakePhotoListener;
    /**
     * Set by each takePhoto call and read later in onActivityResult, so it applies to the photo
     * from the most recent request.
     */
    private boolean syncToServer;

    protected void showToast(String msg){
        ToastUtil.showToastShort(msg);
    }

    protected Activity getActivity() {
        return activity;
    }

    TakePhoto(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto(boolean syncToServer) {
        this.syncToServer = syncToServer;
        // Subclasses that request a permission return false and open the camera from their own
        // permission callback.
        if(directStartTakePhoto(activity)){
            openTakePhotoActivity(activity);
        }
    }

    /**
     * 如何打开拍照Activity页面
     */
    protected abstract void openTakePhotoActivity(Activity activity);

    /**
     * 是否可以直接启动拍照流程
     * @return true 说明可以直接启动拍照流程，调用openTakePhotoActivity()
     */
    protected abstract boolean directStartTakePhoto(Activity activity);

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        this.onTakePhotoListener = onTakePhotoListener;
    }

    /**
     * Callbacks arrive in order: capture success or failure, then syncToServerStart and
     * syncToServerEnd when an upload runs; syncToServerEnd(false) is also sent when recording in
     * the media store fails.
     */
    public interface OnTakePhotoListener{
        void onTakePhotoSuccess(String photoPath);
        void onTakePhotoFailed();
        void syncToServerStart();
        void syncToServerEnd(boolean uploadSuccess);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(isTargetResult(requestCode,resultCode)){
            String photoPath = parseActivityResult(data);
            // A null or empty path ends the flow with onTakePhotoFailed; nothing is inserted or
            // uploaded.
            if(TextUtils.isEmpty(photoPath)){
                if(onTakePhotoListener != null){
                    onTakePhotoListener.onTakePhotoFailed();
                }
                return;
            }
            if(onTakePhotoListener != null){
                onTakePhotoListener.onTakePhotoSuccess(photoPath);
            }
            // Recording runs even when syncToServer is false; the returned location is what the
            // upload uses.
            AMapLocation location = insertToMediaStore(photoPath);
            // 没有坐标时insertToMediaStore已经通知同步失败
            if(syncToServer && location != null){
                syncPhoto(photoPath, location);
            }
        }
    }

    /**
     * 将照片处理到系统媒体库中
     */
    @Nullable
    private AMapLocation insertToMediaStore(String photoPath) {
        // The location is read before the duplicate check, so a path already in the media store
        // returns it as is, even when it is null.
        AMapLocation location = IApplication.getInstance().getLocation();
        ContentResolver resolver = activity.getContentResolver();
        if(isPhotoInserted(resolver, photoPath)){
            return location;
        }
        // Without a location nothing is inserted and syncToServerEnd(false) is sent regardless of
        // syncToServer.
        if(location == null){
            showToast("未获取到坐标，请打开GPS权限");
            if(onTakePhotoListener != null){
                onTakePhotoListener.syncToServerEnd(false);
            }
            return null;
        }
        try {

            File file = new File(photoPath);
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.Images.ImageColumns.DATA, photoPath);
            newValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());

            // Coordinates go into DESCRIPTION as JSON only when the file's EXIF lacks them, e.g. a
            // fix at 31.2, 121.5 becomes {"lat":31.2,"lng":121.5}.
            if(!isLatLngMsgExisted(file)){
                // 说明该照片还没有经纬度，需要自己设置
                newValues.put(MediaStore.Images.ImageColumns.DESCRIPTION
                        , transformLocationToJson(location));
            }

            resolver.insert(UploadPhotoService.IMAGE_URI, newValues);

        } catch (Exception e) {
            // Any failure, including a JSONException from the description, reports
            // syncToServerEnd(false) and returns null so no upload follows.
            e.printStackTrace();
            if(onTakePhotoListener != null){
                onTakePhotoListener.syncToServerEnd(false);
            }
            return null;
        }
        return location;
    }

    /**
     * 同步照片到服务端
     */
    private void syncPhoto(String photoPath, AMapLocation location) {
        if(onTakePhotoListener != null){
            onTakePhotoListener.syncToServerStart();
        }
        // createTime is the upload time, not the file time, and localId below is the file path
        // rather than a media store id.
        String time = StringUtils.getTime(System.currentTimeMillis());
        PhotoSync photoSync = new PhotoSync();
        photoSync.userId = IApplication.getInstance().getUserId_2();
        photoSync.photoLat = location.getLatitude();
        photoSync.photoLng = location.getLongitude();
        photoSync.localId = photoPath;
        photoSync.createTime = time;

        PhotoNetUtil.syncPhotoByTakePhoto(photoSync, new DataCallback<TakePhotoResult>() {
            @Override
            public void onDataSuccess(TakePhotoResult data) {
                if(onTakePhotoListener == null){
                    return;
                }
                // A successful call with a null body counts as a failed upload.
                onTakePhotoListener.syncToServerEnd(data != null);
            }

            @Override
            public void onDataFailed(int error, String msg) {
                if(onTakePhotoListener == null){
                    return;
                }
                onTakePhotoListener.syncToServerEnd(false);
            }
        });
    }

    protected abstract String parseActivityResult(Intent data);

    /**
     * 判断是否是拍照请求
     * @return true表示当前Activity结果是拍照请求
     */
    protected abstract boolean isTargetResult(int requestCode, int resultCode);

    /**
     * Queries UploadPhotoService.IMAGE_URI for rows whose DATA equals the path; only exactly one
     * match counts as inserted, so zero or duplicate rows return false, as do a null resolver or
     * cursor.
     */
    private static boolean isPhotoInserted(ContentResolver resolver, String photoPath) {
        if(resolver == null){
            return false;
        }
        Cursor cursor = resolver.query(UploadPhotoService.IMAGE_URI, null
                , MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{photoPath}, null);
        if(cursor == null){
            return false;
        }
        boolean inserted = cursor.getCount() == 1;
        cursor.close();
        return inserted;
    }

    private static String transformLocationToJson(AMapLocation location) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lat",location.getLatitude());
        jsonObject.put("lng",location.getLongitude());
        return jsonObject.toString();
    }


    private static boolean isLatLngMsgExisted(File photoFile){
        try {
            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
            double[] latLong = exif.getLatLong();
            // Either coordinate being exactly 0 counts as missing; unreadable EXIF also returns
            // false.
            return latLong != null && latLong[0] != 0 && latLong[1] != 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
