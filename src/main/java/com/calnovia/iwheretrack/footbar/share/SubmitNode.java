/*
 * Describes one footprint node as sent when sharing: name, commentary, coordinates, first time, a
 * date label, a line flag and a list of track and photo id pairs. create copies the fields from a
 * FootprintNode and starts with an empty track list. getTrackId picks the track id to use for a
 * node by its concrete type.
 */
package com.calnovia.iwheretrack.footbar.share;

import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.CityNode;
import com.calnovia.iwheretrack.footbar.common.bean.TravelPoi;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class SubmitNode {

    // 轨迹id
    private String pointCode;
    // 节点名称
    private String pointName;
    // 节点注释
    private String pointCommentary;
    // 节点经度
    private double pointLng;
    // 节点纬度
    private double pointLat;
    // 节点时间
    private String pointFirstTime;

    // 节点日期
    private String pointTimeLabel;

    // 是否在轨迹中
    private String lineOrNot="00";

    public String getLineOrNot() {
        return lineOrNot;
    }

    public void setLineOrNot(String lineOrNot) {
        this.lineOrNot = lineOrNot;
    }

    public String getPointCode() {
        return pointCode;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointCommentary() {
        return pointCommentary;
    }

    public void setPointCommentary(String pointCommentary) {
        this.pointCommentary = pointCommentary;
    }

    public double getPointLng() {
        return pointLng;
    }

    public void setPointLng(double pointLng) {
        this.pointLng = pointLng;
    }

    public double getPointLat() {
        return pointLat;
    }

    public void setPointLat(double pointLat) {
        this.pointLat = pointLat;
    }

    public String getPointFirstTime() {
        return pointFirstTime;
    }

    public void setPointFirstTime(String pointFirstTime) {
        this.pointFirstTime = pointFirstTime;
    }

    public String getPointTimeLabel() {
        return pointTimeLabel;
    }

    public void setPointTimeLabel(String pointTimeLabel) {
        this.pointTimeLabel = pointTimeLabel;
    }

    /**
     * Null on an instance made with new SubmitNode(). create sets it to an empty ArrayList, ready
     * to be filled.
     */
    private List<SubmitTrack> tracks;

    public List<SubmitTrack> getTracks() {
        return tracks;
    }

    public void setTracks(List<SubmitTrack> tracks) {
        this.tracks = tracks;
    }

    /**
     * pointTimeLabel is not filled here and stays null. The node must return a non-null LatLng, or
     * reading its longitude throws a NullPointerException.
     */
    public static SubmitNode create(FootprintNode node) {
        SubmitNode submitNode = new SubmitNode();
        submitNode.pointCode = node.getDataId();
        submitNode.pointName = node.getDataNodeTitle();
        submitNode.pointCommentary = node.getDataCommentary();
        LatLng dataNodeLatLng = node.getDataNodeLatLng();
        submitNode.pointLng = dataNodeLatLng.longitude;
        submitNode.pointLat = dataNodeLatLng.latitude;
        submitNode.pointFirstTime = node.getDataNodeFirstTime();
        submitNode.tracks = new ArrayList<>();
        return submitNode;
    }

    /**
     * Chooses the id by type. A TravelPoi gives its own track id, and a CityNode with photos gives
     * the track id of its first photo. Anything else, including a CityNode with no photos, falls
     * back to the node's data id.
     */
    public static String getTrackId(FootprintNode info) {
        if (info instanceof TravelPoi) {
            TravelPoi poi = (TravelPoi) info;
            return poi.getTrackId();
        }
        if (info instanceof CityNode) {
            List<Photo> dataPhotos = info.getDataPhotos();
            if (!ParamChecker.isEmpty(dataPhotos)) {
                return dataPhotos.get(0).getTrackId();
            }
        }
        return info.getDataId();
    }


    /**
     * Pairs a track id with a photo id. toString prints both, e.g. SubmitTrack{trackId='t1',
     * photoId='p1'}.
     */
    public static class SubmitTrack {
        // 轨迹id
        private String trackId;

        // 风采照id
        private String photoId;

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        @Override
        public String toString() {
            return "SubmitTrack{" +
                    "trackId='" + trackId + '\'' +
                    ", photoId='" + photoId + '\'' +
                    '}';
        }
    }
}
