/*
 * Serializable record of one photo to sync: local id, user id, creation time and coordinates.
 * create fills it from a footprint node or, when none is given, from the current time and the
 * application's last location, and always takes the user id from the application.
 */
package com.calnovia.iwheretrack.footbar.photo.bean;

import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;

import java.io.Serializable;

public class PhotoSync implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Fields are public and are also written directly by callers such as TakePhoto.syncPhoto, so
     * the setters are not the only way values get in.
     */
    public String localId;
    public String userId;
    public String createTime;
    public double photoLng;
    public double photoLat;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getPhotoLng() {
        return photoLng;
    }

    public void setPhotoLng(double photoLng) {
        this.photoLng = photoLng;
    }

    public double getPhotoLat() {
        return photoLat;
    }

    public void setPhotoLat(double photoLat) {
        this.photoLat = photoLat;
    }

    public static PhotoSync create(@Nullable FootprintNode model, String mediaStoreId) {
        PhotoSync create = new PhotoSync();
        create.localId = mediaStoreId;
        String utcTime = null;
        LatLng latLng = null;
        // With a node, time and position come from the node's first data point; without one, the
        // current formatted time and the application's current location are used.
        if(model != null) {
            utcTime = model.getDataNodeFirstTime();
            latLng = model.getDataNodeLatLng();
        }else {
            utcTime = TimeUtil.formatCurrentTimeDefaultFormat().toString();
            AMapLocation location = IApplication.getInstance().getLocation();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        create.createTime = utcTime;
        create.photoLat = latLng.latitude;
        create.photoLng = latLng.longitude;
        // A position of exactly 0,0 is treated as missing and replaced by the application's
        // current location, e.g. a node stored at (0.0, 0.0) ends up with the device position.
        if(create.photoLat == 0 && create.photoLng == 0){
            AMapLocation location = IApplication.getInstance().getLocation();
            create.photoLat = location.getLatitude();
            create.photoLng = location.getLongitude();
        }
        create.userId = IApplication.getInstance().getUserId_2();
        return create;
    }

    @Override
    public String toString() {
        return "PhotoSync{" +
                "localId='" + localId + '\'' +
                ", userId='" + userId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", photoLng=" + photoLng +
                ", photoLat=" + photoLat +
                '}';
    }
}
