package com.calnovia.iwheretrack.footbar.common.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoSortUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹点: one place (poi) with its photos, a level-3 footprint node. Times are
 * "yyyy-MM-dd HH:mm:ss"; a coordinate of -1 means unknown.
 */
public class TravelPoi implements FootprintNode {
    private String trackId;
    private String trackName;
    private String trackTime;
    private String firstTime;
    private double trackLng = -1;
    private double trackLat = -1;
    private List<Photo> photos;
    @JSONField(serialize = false)
    private transient boolean sorted;
    /**
     * Commentary is local only and is never serialized.
     */
    @JSONField(serialize = false)
    private String commentary = "";

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public double getTrackLng() {
        return trackLng;
    }

    public void setTrackLng(double trackLng) {
        this.trackLng = trackLng;
    }

    public double getTrackLat() {
        return trackLat;
    }

    public void setTrackLat(double trackLat) {
        this.trackLat = trackLat;
    }

    public List<Photo> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        if (!sorted) {
            PhotoSortUtil.sort(photos);
            sorted = true;
        }
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        sorted = false;
    }

    @Override
    public String getDataId() {
        return TextUtils.isEmpty(trackId) ? String.valueOf(System.identityHashCode(this)) : trackId;
    }

    @Override
    public String getDataNodeTitle() {
        return getTrackName();
    }

    @Override
    public LatLng getDataNodeLatLng() {
        return new LatLng(getTrackLat(), getTrackLng());
    }

    /**
     * The first time of the place, or its track time when the server sent none.
     */
    @Override
    public String getDataNodeFirstTime() {
        return TextUtils.isEmpty(firstTime) ? trackTime : firstTime;
    }

    @Override
    public String getDataNodeTime() {
        return getTrackTime();
    }

    @Override
    public void setDataCommentary(String commentary) {
        this.commentary = commentary;
    }

    @Nullable
    @Override
    public String getDataCommentary() {
        return commentary;
    }

    @Override
    public void setDataTitle(String title) {
        setTrackName(title);
    }

    @NonNull
    @Override
    public List<Photo> getDataPhotos() {
        return getPhotos();
    }

    @Override
    public int getLevel() {
        return POI;
    }

    @Override
    public void addPhoto(Photo p) {
        getPhotos().add(p);
        sorted = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TravelPoi that = (TravelPoi) o;
        return Double.compare(that.trackLng, trackLng) == 0
                && Double.compare(that.trackLat, trackLat) == 0
                && TextUtils.equals(trackId, that.trackId)
                && TextUtils.equals(trackName, that.trackName)
                && TextUtils.equals(trackTime, that.trackTime)
                && TextUtils.equals(firstTime, that.firstTime)
                && (photos != null ? photos.equals(that.photos) : that.photos == null);
    }

    @Override
    public int hashCode() {
        int result = trackId != null ? trackId.hashCode() : 0;
        result = 31 * result + (trackName != null ? trackName.hashCode() : 0);
        result = 31 * result + (trackTime != null ? trackTime.hashCode() : 0);
        result = 31 * result + (firstTime != null ? firstTime.hashCode() : 0);
        long temp = Double.doubleToLongBits(trackLng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(trackLat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (photos != null ? photos.hashCode() : 0);
        return result;
    }
}
