/*
 * Shows a node's photos as a swiping banner inside this frame, or a single placeholder image when
 * there are none. The banner layout is only inflated on the first global layout that reports a
 * non-zero width, so the child is sized to this view's real width and height. show() and update()
 * pick the photo list from the attached NodeEditView and store it in one of two fields, clearing
 * the other. updateUI() then pushes whichever list is non-empty into the banner. Data set before
 * the first layout is kept in the fields and shown once the banner exists.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.detail.view.DigitalNodeDetailView;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumDetail;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NodeVideoView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private Banner mBanner;

    private NodeEditView nodeEditView;

    /**
     * Filled only when the attached view is a DigitalNodeDetailView; it is never non-null together
     * with mNodeEditViewPhotos.
     */
    private List<AlbumDetail.PhotoDetail> mDigitalNodeDetailPhotos;

    /**
     * Photos resolved from the NodeEditView's transfer mapping, used for any view that is not a
     * DigitalNodeDetailView.
     */
    private List<Photo> mNodeEditViewPhotos;

    public NodeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child banner is not inflated here; it waits for onGlobalLayout, where the real size
        // is known.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (getWidth() == 0) {
            return; // laid out while hidden (the screen not yet turned): wait for the real size
        }
        // Inflated without attaching, then added with this view's measured width and height as
        // explicit layout size.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_node_video, this, false),
                getWidth(),
                getHeight());
        mBanner = findViewById(R.id.banner);
        // Removing the listener makes the inflation happen once; without it, every later layout
        // pass would add another banner child.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Displays any photos that show() or update() stored before the banner existed.
        updateUI();
    }

    public void show(NodeEditView nodeEditView) {
        this.nodeEditView = nodeEditView;
        if (nodeEditView instanceof DigitalNodeDetailView) {
            mDigitalNodeDetailPhotos = ((DigitalNodeDetailView) nodeEditView).getPhotos();
            // 保证显示唯一性
            mNodeEditViewPhotos = null;
            updateUI();
        } else {
            mNodeEditViewPhotos = TransferMapping.getPhotoFromIds(nodeEditView.getTransferMapping());
            // 保证显示唯一性
            mDigitalNodeDetailPhotos = null;
            updateUI();
        }
    }

    public void update() {
        if (nodeEditView == null) {
            mDigitalNodeDetailPhotos = null;
            mNodeEditViewPhotos = null;
            updateUI();
        } else if (nodeEditView instanceof DigitalNodeDetailView) {
            List<AlbumDetail.PhotoDetail> photos = ((DigitalNodeDetailView) nodeEditView).getPhotos();
            // Skips restarting the banner when the list has not changed; Objects.equals also
            // treats two null lists as equal.
            if (Objects.equals(photos, mDigitalNodeDetailPhotos)) return;
            mDigitalNodeDetailPhotos = photos;
            // 保证显示唯一性
            mNodeEditViewPhotos = null;
            updateUI();
        } else {
            List<Photo> photoFromIds = TransferMapping.getPhotoFromIds(nodeEditView.getTransferMapping());
            if (Objects.equals(mNodeEditViewPhotos, photoFromIds)) return;
            mNodeEditViewPhotos = photoFromIds;
            // 保证显示唯一性
            mDigitalNodeDetailPhotos = null;
            updateUI();
        }
    }

    private void updateUI() {
        // mBanner stays null until the first real layout, so calls made before that only update
        // the fields.
        if (mBanner == null) {
            L.v("display on video view return");
            return;
        }
        L.v("display on video view");
        // Node-edit photos are checked first, although show() and update() leave at most one of
        // the two lists set.
        if (!ParamChecker.isEmpty(mNodeEditViewPhotos)) {
            mBanner.setImages(mNodeEditViewPhotos)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // Items that are not Photo instances are left without an image.
                            if (path != null && path instanceof Photo) {
                                Photo photo = (Photo) path;
                                GlideUtil.load(imageView,
                                        PhotoUrlUtil.getPhotoUrl(photo));
                            }
                        }
                    })
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .start();
        } else if (!ParamChecker.isEmpty(mDigitalNodeDetailPhotos)) {
            mBanner.setImages(mDigitalNodeDetailPhotos)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            if (path != null && path instanceof AlbumDetail.PhotoDetail) {
                                GlideUtil.load(imageView,
                                        ((AlbumDetail.PhotoDetail) path).getPhotoUrl());
                            }
                        }
                    })
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .start();
        } else {
            // A one-item list gives the banner a single page, which always loads the ic_img_none
            // drawable; NOT_INDICATOR hides the page dots.
            mBanner.setImages(Collections.singletonList(Photo.EMPTY_PHOTO))
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            GlideUtil.load(imageView, R.drawable.ic_img_none);
                        }
                    })
                    .setBannerStyle(BannerConfig.NOT_INDICATOR)
                    .start();
        }

    }
}
