package com.calnovia.iwheretrack.footbar.photo.bean;

/**
 * Binds a local photo (its local id, the file path) to the url it was uploaded to; sent as "datas"
 * of uploadPhotos.
 */
public class PhotoBinder {
    private String localId;
    private String url;

    public PhotoBinder(String localId, String url) {
        this.localId = localId;
        this.url = url;
    }

    public String getLocalId() {
        return localId;
    }

    public String getUrl() {
        return url;
    }
}
