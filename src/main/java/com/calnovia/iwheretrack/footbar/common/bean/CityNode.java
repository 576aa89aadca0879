/*
 * City-level footprint node holding a city's name, code, times, coordinates and photos, served
 * through the FootprintNode interface by delegating to its own getters. Photos are sorted with
 * PhotoSortUtil lazily, on the first getPhotos call and again after each addPhoto, so
 * getDataPhotos and getDataId also trigger that sort. The sort flag and the commentary are kept
 * out of JSON output.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoSortUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市图集
 */

public class CityNode implements FootprintNode {
    private String cityCode;
    private String cityName;
    private String firstTime;
    private String time;
    private double cityLng;
    private double cityLat;
    private List<Photo> photos;
    @JSONField(serialize = false)
    private transient boolean first = true;

    @JSONField(serialize = false)
    private String commentary = "";

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getCityLng() {
        return cityLng;
    }

    public void setCityLng(double cityLng) {
        this.cityLng = cityLng;
    }

    public double getCityLat() {
        return cityLat;
    }

    public void setCityLat(double cityLat) {
        this.cityLat = cityLat;
    }

    public List<Photo> getPhotos() {
        // A null list is replaced by a new empty list, which keeps getDataPhotos non-null.
        if (photos == null) {
            photos = new ArrayList<>();
        }

        // The sort happens on first access and again after addPhoto. A list set after that point
        // is returned unsorted.
        if (first) {
            PhotoSortUtil.sort(photos);
            first = false;
        }

        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Compares every field except first and commentary. Double.compare makes NaN equal to NaN and
     * makes 0.0 differ from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityNode cityNode = (CityNode) o;

        if (Double.compare(cityNode.cityLng, cityLng) != 0) return false;
        if (Double.compare(cityNode.cityLat, cityLat) != 0) return false;
        if (cityCode != null ? !cityCode.equals(cityNode.cityCode) : cityNode.cityCode != null)
            return false;
        if (cityName != null ? !cityName.equals(cityNode.cityName) : cityNode.cityName != null)
            return false;
        if (firstTime != null ? !firstTime.equals(cityNode.firstTime) : cityNode.firstTime != null)
            return false;
        if (time != null ? !time.equals(cityNode.time) : cityNode.time != null) return false;
        // Uses the raw field, not getPhotos, so a null list and an empty list are unequal.
        return photos != null ? photos.equals(cityNode.photos) : cityNode.photos == null;

    }

    /**
     * Hashes the same fields that equals compares, folding each double's bits as Double.hashCode
     * does.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = cityCode != null ? cityCode.hashCode() : 0;
        result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
        result = 31 * result + (firstTime != null ? firstTime.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        temp = Double.doubleToLongBits(cityLng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(cityLat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (photos != null ? photos.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public List<Photo> getDataPhotos() {
        return getPhotos();
    }

    @Nullable
    @Override
    public String getDataCommentary() {
        return commentary;
    }

    @Override
    public void setDataCommentary(String commentary) {
        this.commentary = commentary;
    }

    @Override
    public String getDataNodeTitle() {
        return getCityName();
    }

    @Override
    public String getDataNodeTime() {
        return getTime();
    }

    @Override
    public LatLng getDataNodeLatLng() {
        // LatLng takes latitude first, then longitude.
        return new LatLng(getCityLat(), getCityLng());
    }

    @Override
    public String getDataNodeFirstTime() {
        return getFirstTime();
    }

    @Override
    public int getLevel() {
        // Cities report level 2, while the placeholder node in EmptyNodeSet reports 1.
        return 2;
    }

    /**
     * Falls back step by step: the first photo's trackId, then cityCode, then cityName, then
     * hashCode as a string. With no photos, an empty cityCode and cityName "Xi'an", the id is
     * "Xi'an". The hashCode fallback changes whenever any hashed field changes.
     */
    @Override
    public String getDataId() {
        String id = null;
        if (!ParamChecker.isEmpty(getPhotos())) {
            id = getPhotos().get(0).getTrackId();
        }

        if (TextUtils.isEmpty(id)) {
            id = getCityCode();
        }

        if (TextUtils.isEmpty(id)) {
            id = getCityName();
        }

        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(hashCode());
        }

        return id;
    }

    @Override
    public void setDataTitle(String title) {
        // Renames the city, so getDataNodeTitle returns the new title.
        setCityName(title);
    }

    @Override
    public void addPhoto(Photo photo) {
        // Adding through getPhotos creates the list if it was null. Resetting first makes the next
        // read sort the new photo into place.
        getPhotos().add(photo);
        first = true;
    }
}
