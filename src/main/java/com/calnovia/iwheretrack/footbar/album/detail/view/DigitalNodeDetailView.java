/*
 * Fills the inherited NodeEditView cover, title text and photo count from one DigitalDetail.
 * setData can be called before or after the view inflates: the detail is stored and applied at
 * once if the view is ready, otherwise onViewInflated applies it later. getPhotos gives callers a
 * list that is never null.
 */
package com.calnovia.iwheretrack.footbar.album.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.NodeEditView;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumDetail;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字版相册中单个足迹点的详情视图
 */

public class DigitalNodeDetailView extends NodeEditView {

    private AlbumDetail.DigitalDetail digitalDetail;

    public DigitalNodeDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until a detail is set. The cover is the first photo's URL, or the
     * Const.PATH_IMG_NONE image when the list is null or empty.
     */
    @Override
    protected void onViewInflated() {
        if (digitalDetail == null) {
            return;
        }

        List<AlbumDetail.PhotoDetail> photos = digitalDetail.getPhotos();
        if (!ParamChecker.isEmpty(photos)) {
            AlbumDetail.PhotoDetail photoDetail = photos.get(0);
            GlideUtil.load(mCover,photoDetail.getPhotoUrl());
        }else {
            GlideUtil.load(mCover, Const.PATH_IMG_NONE);
        }
        mPhotoInfo.setText(digitalDetail.getPointNameTitle());
        // A null list counts as 0; for example, three photos display "3".
        mImageCount.setText(String.valueOf(photos ==null?0:photos.size()));
    }

    /**
     * Safe to call before inflation; the detail is kept and drawn when onViewInflated runs.
     */
    public void setData(AlbumDetail.DigitalDetail detail) {
        digitalDetail = detail;
        if (isViewInflated()) {
            onViewInflated();
        }
    }

    /**
     * Returns a new empty list when there is no detail or the detail has no photos, so callers can
     * iterate without null checks.
     */
    public List<AlbumDetail.PhotoDetail> getPhotos() {
        if (digitalDetail == null) {
            return new ArrayList<>();
        }
        List<AlbumDetail.PhotoDetail> photos = digitalDetail.getPhotos();
        if (photos == null) {
            return new ArrayList<>();
        }
        return photos;
    }
}
