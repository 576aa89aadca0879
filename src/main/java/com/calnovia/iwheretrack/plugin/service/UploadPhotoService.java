package com.calnovia.iwheretrack.plugin.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.photo.PhotoNetUtil;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSyncInfo;
import com.calnovia.iwheretrack.plugin.receiver.AlarmReceiver;
import com.calnovia.iwheretrack.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 *     每半个小时后台启动服务，上传本段时间内面板照片到服务器上
 *     1、在onStartCommand()方法中启动一个线程，上传本段时间内照片
 *     2、启动一个AlarmManager，来每隔一段时间触发UploadPhotoService
 */
public class UploadPhotoService extends Service {
    private static final String TAG = "UploadPhotoService";

    private static final long DELAY_TIME = 1000 * 60 * 30;  //启动延迟

    public static final int LIMIT = 10; //首次限制同步上限

    private static final String PHOTO_FIRST_SYNC = "firstSync"; //是否是第一次同步照片

    public static final String PHOTO_SYNC_STAMP = "LastPicDate"; //记录上一次同步成功时间点

    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private CoordinateConverter converter;


    @Override
    public void onCreate() {
        super.onCreate();
        alarmClock();   //定时启动service
        L.e(TAG, "服务启动成功");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        syncNewestPhoto();  //同步最新照片
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 同步最新手机照片
     */
    public void syncNewestPhoto() {
        new Thread(new SyncRunnable()).start();
    }

    private class SyncRunnable implements Runnable {

        @Override
        public void run() {
            if (!AndPermission.hasPermission(UploadPhotoService.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                return;

            if (TextUtils.isEmpty(IApplication.getInstance().getUserId_2())) {
                L.e(TAG, "结束上传服务：userId为空，未成功登陆");
                return;
            }
            long lastPicSyncStamp = SPUtils.getLong(IApplication.getInstance(), PHOTO_SYNC_STAMP);  //ms
            long lastPicSyncSeconds = lastPicSyncStamp / 1000;//秒
            L.i(TAG, "上次成功同步照片时间戳(ms):" + lastPicSyncStamp + ",查询条件:DATA_ADDED>" + lastPicSyncSeconds);
            String selection = MediaStore.Images.Media.DATE_ADDED + " > " + lastPicSyncSeconds;
            //数据库检索器，获取内存卡图片数据
            Cursor cursor = getContentResolver().query(IMAGE_URI,
                    null,
                    selection,
                    null,
                    null);
            if (cursor == null) {
                L.i(TAG, "结束上传服务：媒体库打开异常,cursor 为空");
                return;
            }
            L.i(TAG, "待同步照片(入库时间大于上次成功同步照片时间戳)数量:" + cursor.getCount());
            List<PhotoSync> list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {

                    // 图片名称
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    PhotoSync photoSync = createPhotoSyncFromCursor(cursor);
                    if (photoSync == null) {
                        L.e(TAG, "无法获取有效的经纬度信息，取消同步:" + displayName);
                        continue;//经纬度信息无效，取消同步
                    }

                    L.i(TAG, "实际上传照片信息:" + photoSync.toString());
                    list.add(photoSync);
                } while (cursor.moveToNext());
            }

            cursor.close(); //关闭游标
            uploadToOurServiceLogic(list);
        }


        @Nullable
        private PhotoSync createPhotoSyncFromCursor(Cursor cursor) {
            String userId = IApplication.getInstance().getUserId_2();
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String local_Id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//本地图片路径
            String description = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));//描述
            long takeTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
            L.i(TAG, "待同步照片信息:displayName:" + displayName + ",data:" + local_Id + ",description:" + description + ",takeTime:" + takeTime);


            try {
                ExifInterface exifInterface = new ExifInterface(local_Id);
                if (takeTime == 0) {
                    takeTime = getTakeTimeFromExifInterface2(exifInterface);
                }
                if (takeTime == 0) {//拍照时间无效，直接取入库时间(s)转成毫秒
                    takeTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                }


                double[] latLong = exifInterface.getLatLong();
                L.i(TAG, "尝试从" + displayName + "头文件获取经纬度:" + Arrays.toString(latLong));
                boolean isValidExifLatLng = isValidLatLng(latLong);
                if (isValidExifLatLng) {
                    LatLng gaodeLatLng = covertGpsToGaoDe(latLong[0], latLong[1]);
                    latLong[0] = gaodeLatLng.latitude;
                    latLong[1] = gaodeLatLng.longitude;
                    L.i(TAG, "从" + displayName + "头文件获取了有效的经纬度:" + Arrays.toString(latLong));
                } else if (!TextUtils.isEmpty(description)) {
                    L.i(TAG, "尝试从" + displayName + "的description获取经纬度:" + description);
                    JSONObject jsonObject = JsonTools.getJSONObject(description);
                    double lat = JsonTools.getDouble(jsonObject, "lat");
                    double lng = JsonTools.getDouble(jsonObject, "lng");
                    if (latLong == null) {
                        latLong = new double[2];
                    }
                    if (lat != 0 || lng != 0) {
                        latLong[0] = lat;
                        latLong[1] = lng;
                        L.i(TAG, "从" + displayName + "的description获取了有效的经纬度:" + Arrays.toString(latLong));
                    } else {
                        latLong = null;
                    }
                } else {
                    latLong = null;
                }


                if (latLong == null) {
                    return null;
                }

                PhotoSync photoSync = new PhotoSync();
                photoSync.setLocalId(local_Id);

                photoSync.setCreateTime(TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", takeTime).toString());
                photoSync.setUserId(userId);
                LatLng latLng = new LatLng(latLong[0], latLong[1]);
                photoSync.setPhotoLng(latLng.longitude);
                photoSync.setPhotoLat(latLng.latitude);

                return photoSync;
            } catch (IOException e) {
                L.e(TAG, "获取图片信息失败:" + displayName + ",错误信息:" + e.getMessage());
            }

            return null;
        }

    }

    /**
     * 定时启动UploadPhotoService
     */
    private void alarmClock() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);//时钟对象

        long triggerAtTime = SystemClock.elapsedRealtime() + DELAY_TIME;
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (alarmManager != null) alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);

        L.e(TAG, "启动上传服务");
    }

    /**
     * out:图片对象集合
     * @param photoSyncs
     */
    private synchronized void uploadToOurServiceAsync(List<PhotoSync> photoSyncs) {
        if(ParamChecker.isEmpty(photoSyncs)) {
            L.e(TAG, "无待上传图片");
            return;
        }
        PhotoNetUtil.asyncPhoto(photoSyncs, new DataCallback<PhotoSyncInfo>() {
            @Override
            public void onDataSuccess(PhotoSyncInfo photoSyncInfo) {
                if (photoSyncInfo == null || !TextUtils.equals("00", photoSyncInfo.getProcessFlg())) {
                    L.e(TAG, "上传失败");
                    return;
                }
                long currentTimeStamp = System.currentTimeMillis();
                SPUtils.save(IApplication.getInstance(), PHOTO_SYNC_STAMP, currentTimeStamp);
                L.i(TAG, "上传成功,更新照片保存时间点：" + currentTimeStamp);

                sendUploadSuccessBroadcast();
            }

            @Override
            public void onDataFailed(int errorCode, String errorMsg) {
                L.e(TAG, "上传失败,errorCode:"+errorCode+",errorMsg:"+errorMsg);
            }
        });
    }

    /**
     * 首次10张以内同步，否则全部同步
     * @param photoSyncs
     */
    private synchronized void uploadToOurServiceLogic(List<PhotoSync> photoSyncs) {
        boolean firstSync = SPUtils.getBoolean(getApplicationContext(), PHOTO_FIRST_SYNC, true);
        if (firstSync) {
            SPUtils.save(getApplicationContext(), PHOTO_FIRST_SYNC, false);
            uploadToOurServiceByLimit(photoSyncs, LIMIT);
        } else {
            uploadToOurServiceAsync(photoSyncs);
        }
    }

    /**
     *  优先同步limit张图片，并立即反馈前端地图展示
     *  之后无论多少张，都后台异步同步
     * @param photoSyncs
     * @param limit
     */
    private synchronized void uploadToOurServiceByLimit(List<PhotoSync> photoSyncs, int limit) {
        if(ParamChecker.isEmpty(photoSyncs)) {
            L.e(TAG, "无待上传图片");
            return;
        }
        List<PhotoSync> part1 = photoSyncs;
        final List<PhotoSync> part2;
        if (photoSyncs.size() > limit) {
            part1 = photoSyncs.subList(0, limit);
            part2 = photoSyncs.subList(limit, photoSyncs.size());
        } else {
            part2 = null;
        }
        PhotoNetUtil.syncPhoto(part1, new DataCallback<PhotoSyncInfo>() {
            @Override
            public void onDataSuccess(PhotoSyncInfo photoSyncInfo) {
                if (photoSyncInfo == null || !TextUtils.equals("00", photoSyncInfo.getProcessFlg())) {
                    L.e(TAG, "上传失败");
                    return;
                }
                long currentTimeStamp = System.currentTimeMillis();
                SPUtils.save(IApplication.getInstance(), PHOTO_SYNC_STAMP, currentTimeStamp);
                L.i(TAG, "上传成功,更新照片保存时间点：" + currentTimeStamp);

                sendUploadSuccessBroadcast();
                if (part2 != null) {//继续上传剩余
                    PhotoNetUtil.asyncPhoto(part2, new DataCallback<PhotoSyncInfo>() {
                        @Override
                        public void onDataSuccess(PhotoSyncInfo photoSyncInfo) {
                            if (photoSyncInfo == null || !TextUtils.equals("00", photoSyncInfo.getProcessFlg())) {
                                L.e(TAG, "上传失败");
                                return;
                            }
                            long currentTimeStamp = System.currentTimeMillis();
                            SPUtils.save(IApplication.getInstance(), PHOTO_SYNC_STAMP, currentTimeStamp);
                            L.i(TAG, "上传成功,更新照片保存时间点：" + currentTimeStamp);

                            sendUploadSuccessBroadcast();
                        }

                        @Override
                        public void onDataFailed(int errorCode, String errorMsg) {
                            L.e(TAG, "上传失败,errorCode:"+errorCode+",errorMsg:"+errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onDataFailed(int errorCode, String errorMsg) {
                L.e(TAG, "上传失败,errorCode:"+errorCode+",errorMsg:"+errorMsg);
            }
        });

    }

    private void sendUploadSuccessBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.calnovia.iwheretrack.uploadphotosuccess");
        sendBroadcast(intent);
        L.i(TAG, "com.calnovia.iwheretrack.uploadphotosuccess 广播发送成功");
    }

    private LatLng covertGpsToGaoDe(double lat, double lng) {
        try {
            if (converter == null) {
                converter = new CoordinateConverter(this);
            }
            LatLng latLng = new LatLng(lat, lng);
            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
            // sourceLatLng待转换坐标
            converter.coord(latLng);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return converter.convert();
    }

    private static long getTakeTimeFromExifInterface2(ExifInterface exifInterface) {
        String attribute = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        if (!TextUtils.isEmpty(attribute)) {
            try {
                return TimeUtil.parseDateString(attribute, "yyyy:MM:dd HH:mm:ss").getTimeInMillis();
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

        }
        return 0;
    }

    private static boolean isValidLatLng(double[] latLng) {
        return latLng != null && (latLng[0] != 0 && latLng[1] != 0);
    }
}
