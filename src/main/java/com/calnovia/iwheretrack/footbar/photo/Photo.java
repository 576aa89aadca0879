/*
 * Value object for one photo, written both by Java serialization and by fastjson. The isLocalPhoto
 * flag is left out of both forms and out of equals, hashCode and toString, so two photos that
 * differ only in that flag are equal. equals and hashCode compare the same six string fields with
 * null-safe checks, which keeps them consistent for use as map keys.
 */
package com.calnovia.iwheretrack.footbar.photo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Photo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * One shared instance with public setters, so any change made to it is seen by every holder.
     */
    public static final Photo EMPTY_PHOTO = new Photo();
    private String photoId;
    private String photoLocalId;
    /**
     * takeTime, trackName and url default to an empty string, while photoId, photoLocalId and
     * trackId default to null; a freshly built Photo therefore equals EMPTY_PHOTO.
     */
    private String takeTime = "";
    private String trackId;
    private String trackName = "";
    private String url = "";
    /**
     * Kept out of Java serialization by transient and out of fastjson output by the annotation, so
     * a deserialized photo always reads false.
     */
    @JSONField(serialize = false)
    private transient boolean isLocalPhoto = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoLocalId() {
        return photoLocalId;
    }

    public void setPhotoLocalId(String photoLocalId) {
        this.photoLocalId = photoLocalId;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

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

    /**
     * Annotated as well as the field, since fastjson otherwise writes a property through this
     * getter.
     */
    @JSONField(serialize = false)
    public boolean isLocalPhoto() {
        return isLocalPhoto;
    }

    @JSONField(serialize = false)
    public void setLocalPhoto(boolean localPhoto) {
        isLocalPhoto = localPhoto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Photo photo = (Photo) o;

        // Two nulls count as equal; one null and one value do not.
        if (photoId != null ? !photoId.equals(photo.photoId) : photo.photoId != null) {
            return false;
        }
        if (photoLocalId != null ? !photoLocalId.equals(photo.photoLocalId) : photo.photoLocalId != null) {
            return false;
        }
        if (takeTime != null ? !takeTime.equals(photo.takeTime) : photo.takeTime != null) {
            return false;
        }
        if (trackId != null ? !trackId.equals(photo.trackId) : photo.trackId != null) {
            return false;
        }
        if (trackName != null ? !trackName.equals(photo.trackName) : photo.trackName != null) {
            return false;
        }
        return url != null ? url.equals(photo.url) : photo.url == null;

    }

    @Override
    public int hashCode() {
        // Each field folds in as 31 * previous + field hash, with null counted as 0; a fresh Photo
        // hashes to 0, because nulls add 0 and the empty string's hash is also 0.
        int result = photoId != null ? photoId.hashCode() : 0;
        result = 31 * result + (photoLocalId != null ? photoLocalId.hashCode() : 0);
        result = 31 * result + (takeTime != null ? takeTime.hashCode() : 0);
        result = 31 * result + (trackId != null ? trackId.hashCode() : 0);
        result = 31 * result + (trackName != null ? trackName.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Photo{" +
                "photoId='" + photoId + '\'' +
                ", photoLocalId='" + photoLocalId + '\'' +
                ", takeTime='" + takeTime + '\'' +
                ", trackId='" + trackId + '\'' +
                ", trackName='" + trackName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
