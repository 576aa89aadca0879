/*
 * Request body for one footprint point in a digital album. It carries the point's name and time
 * titles, its commentary, and its photos, each given as an id and a url, under the JSON keys
 * listed in the class comment.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import java.util.List;

/**
 "pointNameTitle":"【足迹点】标题",
 "pointTimeTitle":"【足迹点】时间",
 "pointCommentary":"足迹点描述",
 "photos":[{"photoId":"照片id","photoUrl":"照片地址"}]
 */
public class SubmitDigitalParam {
    private String pointNameTitle;
    private String pointTimeTitle;
    private String pointCommentary;
    private List<SubmitPhoto> photos;

    public String getPointNameTitle() {
        return pointNameTitle;
    }

    public void setPointNameTitle(String pointNameTitle) {
        this.pointNameTitle = pointNameTitle;
    }

    public String getPointTimeTitle() {
        return pointTimeTitle;
    }

    public void setPointTimeTitle(String pointTimeTitle) {
        this.pointTimeTitle = pointTimeTitle;
    }

    public String getPointCommentary() {
        return pointCommentary;
    }

    public void setPointCommentary(String pointCommentary) {
        this.pointCommentary = pointCommentary;
    }

    public List<SubmitPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<SubmitPhoto> photos) {
        this.photos = photos;
    }

    public static class SubmitPhoto {
        /**
         * Starts as an empty string rather than null, so getPhotoId returns a non-null value even
         * when it was never set.
         */
        private String photoId = "";
        private String photoUrl;

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
