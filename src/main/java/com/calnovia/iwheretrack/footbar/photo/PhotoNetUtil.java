/*
 * Static wrappers for the photo endpoints, each posting form parameters through NetPostHelper and
 * turning the response into one DataCallback call. Most methods report onDataFailed for a
 * transport failure or when ErrorHandler says the request failed, and otherwise parse the "data"
 * part with JsonToBean and pass it to onDataSuccess. bindLocalIdToUrl instead skips the
 * ErrorHandler check and decides success from the processFlg of the parsed result. NodePhotoHelper
 * calls syncPhoto and then checkUploadState in that order to find which synced photos still need
 * their file uploaded.
 */
package com.calnovia.iwheretrack.footbar.photo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.NetPostHelper;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoBindResult;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoBinder;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoStateCheckInfo;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSyncInfo;
import com.calnovia.iwheretrack.footbar.photo.bean.TakePhotoResult;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 图片 相关 接口
 * </pre>
 */
public class PhotoNetUtil {

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private PhotoNetUtil() {
        throw new UnsupportedOperationException();
    }


    /**
     * Sends the whole collection as one fastjson array in "datas", plus async set to "0".
     */
    public static void syncPhoto(Collection<PhotoSync> synchronizationInfos, final DataCallback<PhotoSyncInfo> dataCallback) {
        NetPostHelper.post(ParamBuilder.create("datas", JSON.toJSONString(synchronizationInfos))
                .put("async", "0")
                .build(), "https://photos-api.example//travel-photos/wtzj/synchronizePhotos", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                if (!ErrorHandler.isRequestSuccess(response)) {
                    dataCallback.onDataFailed(ErrorHandler.getErrorCode(response), ErrorHandler.getInfo(response));
                    return;
                }
                PhotoSyncInfo result = JsonToBean.getObject(response, "data", PhotoSyncInfo.class);
                dataCallback.onDataSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                dataCallback.onDataFailed(errorCode, errorInfo);
            }
        });
    }

    /**
     * Same endpoint and handling as syncPhoto; the only difference is that the async parameter is
     * not sent.
     */
    public static void asyncPhoto(Collection<PhotoSync> synchronizationInfos, final DataCallback<PhotoSyncInfo> dataCallback) {
        NetPostHelper.post(ParamBuilder.create("datas", JSON.toJSONString(synchronizationInfos))
                .build(), "https://photos-api.example//travel-photos/wtzj/synchronizePhotos", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                if (!ErrorHandler.isRequestSuccess(response)) {
                    dataCallback.onDataFailed(ErrorHandler.getErrorCode(response), ErrorHandler.getInfo(response));
                    return;
                }
                PhotoSyncInfo result = JsonToBean.getObject(response, "data", PhotoSyncInfo.class);
                dataCallback.onDataSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                dataCallback.onDataFailed(errorCode, errorInfo);
            }
        });
    }

    /**
     * Posts one photo's coordinates, local id and creation time together with the current user id,
     * and parses the answer as a TakePhotoResult.
     */
    public static void syncPhotoByTakePhoto(PhotoSync photoSync, final DataCallback<TakePhotoResult> dataCallback) {
        ParamBuilder builder = ParamBuilder.create("userId", IApplication.getInstance().getUserId_2())
                .put("lat", String.valueOf(photoSync.photoLat))
                .put("lng", String.valueOf(photoSync.photoLng))
                .put("localId", photoSync.localId)
                .put("createTime", photoSync.createTime);
        NetPostHelper.post(builder.build(), "https://photos-api.example//travel-photos/wtzj/takePhoto", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                if (!ErrorHandler.isRequestSuccess(response)) {
                    dataCallback.onDataFailed(ErrorHandler.getErrorCode(response), ErrorHandler.getInfo(response));
                    return;
                }
                TakePhotoResult result = JsonToBean.getObject(response, "data", TakePhotoResult.class);
                dataCallback.onDataSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                dataCallback.onDataFailed(errorCode, errorInfo);
            }
        });
    }

    /**
     * Returns, through the callback, the ids the server still lists as not uploaded; an empty list
     * means nothing needs sending.
     */
    public static void checkUploadState(Collection<String> photoIds, final DataCallback<List<String>> dataCallback) {
        JSONArray jsonArray = new JSONArray();
        String userId = IApplication.getInstance().getUserId_2();
        for (String id : photoIds) {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put declares a checked exception, so it must be caught; finally still
            // appends the object, which keeps one array entry per id even if a put fails.
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("photoId", id);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                jsonArray.put(jsonObject);
            }
        }
        NetPostHelper.post(ParamBuilder.create("datas", jsonArray.toString()).build(),
                "https://photos-api.example//travel-photos/wtzj/judgePhotosUpload", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                if (!ErrorHandler.isRequestSuccess(response)) {
                    dataCallback.onDataFailed(ErrorHandler.getErrorCode(response), ErrorHandler.getInfo(response));
                    return;
                }
                // A blank body after a success check yields an empty list rather than a parse
                // attempt.
                if (TextUtils.isEmpty(response)) {
                    dataCallback.onDataSuccess(new ArrayList<String>());
                } else {
                    PhotoStateCheckInfo result = JsonToBean.getObject(response, "data", PhotoStateCheckInfo.class);
                    // A missing result or list is reported as success with no ids, not as a
                    // failure.
                    if (result == null) {
                        dataCallback.onDataSuccess(new ArrayList<String>());
                        return;
                    }
                    List<Photo> notUpload = result.getList();
                    if (notUpload == null) {
                        dataCallback.onDataSuccess(new ArrayList<String>());
                        return;
                    }
                    List<String> ids = new ArrayList<>();
                    // Only ids are kept; a photo with a null id adds a null entry.
                    for (Photo photo : notUpload) {
                        ids.add(photo.getPhotoId());
                    }
                    dataCallback.onDataSuccess(ids);
                }
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                dataCallback.onDataFailed(errorCode, errorInfo);
            }
        });
    }


    /**
     * dataCallback must be non-null because it is called on every path.
     */
    public static void bindLocalIdToUrl(Collection<PhotoBinder> photoInfos, @NonNull final DataCallback<Boolean> dataCallback) {
        NetPostHelper.post(ParamBuilder.create()
                .put("datas", JSON.toJSONString(photoInfos)).build(),
                "https://photos-api.example//travel-photos/wtzj/uploadPhotos", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                // There is no ErrorHandler check here: any response with a parsable data object is
                // a success call, and onDataFailed is used only when that object is missing.
                PhotoBindResult result = JsonToBean.getObject(response, "data", PhotoBindResult.class);
                if (result != null) {
                    // TextUtils.equals is null-safe, so a missing flag gives false and any flag
                    // other than "00" reports false.
                    boolean success = TextUtils.equals(result.getProcessFlg(), "00");
                    dataCallback.onDataSuccess(success);
                } else {
                    dataCallback.onDataFailed(ErrorHandler.getErrorCode(response), ErrorHandler.getInfo(response));
                }
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                dataCallback.onDataFailed(errorCode, errorInfo);
            }
        });
    }
}
