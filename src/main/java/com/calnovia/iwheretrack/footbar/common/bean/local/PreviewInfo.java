package com.calnovia.iwheretrack.footbar.common.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.iwheretrack.footbar.common.bean.Template;

/**
 * What the buy screens show of an album: its template type, title, and page and photo counts.
 */
public class PreviewInfo implements Parcelable {
    @Template.Type
    private String type;
    private String title;
    private int photoCount;
    private int pageCount;

    public PreviewInfo(@Template.Type String type) {
        this.type = type;
    }

    protected PreviewInfo(Parcel in) {
        type = in.readString();
        title = in.readString();
        photoCount = in.readInt();
        pageCount = in.readInt();
    }

    @Template.Type
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(photoCount);
        dest.writeInt(pageCount);
    }

    public static final Creator<PreviewInfo> CREATOR = new Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel in) {
            return new PreviewInfo(in);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };
}
