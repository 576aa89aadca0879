/*
 * Holds the two photo sets compared during a sync: photos the server already has, keyed by id, and
 * local photo records. create builds the server map from a plain string map and stores the local
 * map as given. noPhoto then reports whether both sets came back empty.
 */
package com.calnovia.iwheretrack.footbar.photo.bean;

import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.io.Serializable;
import java.util.HashMap;

public class CheckedPhoto implements Serializable{

    /**
     * 用来将数据库中的照片，与服务端数据进行检测，最终仅上传
     * 服务器没有的照片
     */
    private HashMap<String, Photo> onServerPhoto;
    /**
     * Local photo records keyed by string id; create stores exactly what it is passed, so this can
     * be null.
     */
    private HashMap<String, PhotoSync> onLocalPhoto;

    public HashMap<String, Photo> getOnServerPhoto() {
        return onServerPhoto;
    }

    public void setOnServerPhoto(HashMap<String, Photo> onServerPhoto) {
        this.onServerPhoto = onServerPhoto;
    }

    public HashMap<String, PhotoSync> getOnLocalPhoto() {
        return onLocalPhoto;
    }

    public void setOnLocalPhoto(HashMap<String, PhotoSync> onLocalPhoto) {
        this.onLocalPhoto = onLocalPhoto;
    }

    private static final long serialVersionUID = 1L;

    /**
     * True only when both maps exist and are empty; a null map makes the result false.
     */
    public boolean noPhoto(){
        return onServerPhoto != null && onServerPhoto.size() == 0
                && onLocalPhoto != null && onLocalPhoto.size() == 0;
    }

    public static CheckedPhoto create(HashMap<String, String> localId_serverId, HashMap<String, PhotoSync> photoextras) {
        CheckedPhoto checkedPhoto = new CheckedPhoto();
        HashMap<String, Photo> photos = new HashMap<>();
        if(localId_serverId != null){
            // Each key becomes the Photo's photoId and also its map key, and the value becomes its
            // photoLocalId; a null input map yields an empty server map.
            for(String photoId : localId_serverId.keySet()){
                Photo photo = new Photo();
                photo.setPhotoId(photoId);
                photo.setPhotoLocalId(localId_serverId.get(photoId));
                photos.put(photoId, photo);
            }
        }
        checkedPhoto.setOnServerPhoto(photos);
        checkedPhoto.setOnLocalPhoto(photoextras);
        return checkedPhoto;
    }
}
