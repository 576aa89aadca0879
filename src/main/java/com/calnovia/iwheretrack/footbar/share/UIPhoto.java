/*
 * Shows one photo thumbnail with a checked overlay and toggles its selection on tap. updateUI
 * loads the PhotoInfo's image through GlideUtil and syncs the overlay; a click flips isChecked,
 * redraws the overlay and reports the PhotoInfo through model.userUpdatePhotoInfoCheckState.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.view.View;
import android.widget.ImageView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.utils.GlideUtil;

public class UIPhoto extends UI implements View.OnClickListener {
    private ImageView ivPhoto;
    private ImageView tvCheckState;
    private Info.PhotoInfo photoInfo;

    UIPhoto(View root, Presenter presenter) {
        super(root, presenter);
        ivPhoto = (ImageView) root.findViewById(R.id.iv_photo);
        tvCheckState = (ImageView) root.findViewById(R.id.tv_checkState);
        ivPhoto.setOnClickListener(this);
    }

    @Override
    public void updateUI(Info info) {
        if (info == null || !(info instanceof Info.PhotoInfo)) return;
        photoInfo = (Info.PhotoInfo) info;
        GlideUtil.load(ivPhoto, photoInfo.getPhotoUrl());
        updateCheckState();
    }

    @Override
    public void onClick(View v) {
        // Taps before updateUI are ignored, which also keeps updateCheckState from reading a null
        // photoInfo.
        if (photoInfo == null) {
            return;
        }
        photoInfo.isChecked = !photoInfo.isChecked;
        updateCheckState();
        model.userUpdatePhotoInfoCheckState(photoInfo);
    }

    /**
     * Uses GONE for unchecked photos, so the overlay takes no layout space.
     */
    private void updateCheckState() {
        if (photoInfo.isChecked) {
            tvCheckState.setVisibility(View.VISIBLE);
        } else {
            tvCheckState.setVisibility(View.GONE);
        }
    }
}
