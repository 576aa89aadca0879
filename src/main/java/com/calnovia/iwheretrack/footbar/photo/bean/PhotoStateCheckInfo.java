package com.calnovia.iwheretrack.footbar.photo.bean;

import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.List;

/**
 * data of judgePhotosUpload: the photos whose file is not on the server yet.
 */
public class PhotoStateCheckInfo {
    private List<Photo> list;

    public List<Photo> getList() {
        return list;
    }

    public void setList(List<Photo> list) {
        this.list = list;
    }
}
