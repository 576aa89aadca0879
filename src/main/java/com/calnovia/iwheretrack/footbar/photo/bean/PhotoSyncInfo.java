/*
 * Response of a photo sync: a processFlg plus a list of Info entries, each pairing a local id with
 * a server photo id and convertible into a Photo.
 */
package com.calnovia.iwheretrack.footbar.photo.bean;

import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.List;

public class PhotoSyncInfo {

    private String processFlg;
    private List<Info> photoInfo;

    public String getProcessFlg() {
        return processFlg;
    }

    public void setProcessFlg(String processFlg) {
        this.processFlg = processFlg;
    }

    public List<Info> getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(List<Info> photoInfo) {
        this.photoInfo = photoInfo;
    }

    public static class Info{

        /**
         * Local-side id of the photo; create copies it into photoLocalId.
         */
        private String localId;
        private String photoId;

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        /**
         * Builds a new Photo from this entry's photoId and localId without changing the entry.
         */
        public Photo create(){
            Photo photo = new Photo();
            photo.setPhotoId(photoId);
            photo.setPhotoLocalId(localId);
            return photo;
        }
    }
}
