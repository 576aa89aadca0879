package com.calnovia.iwheretrack.footbar.photo.bean;

/**
 * data of takePhoto: the photo the server made of the picture just taken.
 */
public class TakePhotoResult {
    private String photoId;
    private String localId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
