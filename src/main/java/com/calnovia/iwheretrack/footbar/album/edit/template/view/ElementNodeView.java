/*
 * A frame layout that shows one footprint-node photo from a page template: a zoomable photo, a
 * caption over a coloured strip, and a change-photo button at the right edge. applyElement has to
 * run before applyPageData, which reads mElement. applyElement places the view and stores the
 * scaled size used to load the image. applyPageData either shows the template defaults for an
 * empty node set or looks up the node's photo and passes it to show, which records the URL and
 * caption in ElementUtil. A tap while editable opens the photo editor and subscribes to EventBus;
 * the matching EditEndEvent shows the chosen photo, caches it and unsubscribes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.utils.FontUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditCacheUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditPhotoActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.FootprintCacheUtil;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.PhotoTitleElement;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 脚印节点对应的View
 */

public class ElementNodeView extends FrameLayout implements BaseElementView, View.OnClickListener {
    private final ElementPhotoView mPhotoIV; // 照片
    private final TextView mPhotoInfoTV; // 照片信息
    private final ImageView mInfoBgIV; // 信息背景
    private final ImageView mChangePhotoButton; // 更换照片按钮
    private Element mElement;
    private PageData mPageData;
    /**
     * Set on each editing tap and removed from FootprintCacheUtil once a photo result arrives.
     */
    private String mKey; // FootprintNode缓存key
    private boolean editable;
    /**
     * fixWidth and fixHeight are the element size scaled to the current page by SizeUtil, and they
     * are the target size for loading the bitmap.
     */
    private int fixWidth;
    private int fixHeight;
    private Photo mPhoto; // 当前页面的照片

    public ElementNodeView(@NonNull Context context) {
        super(context);
        mPhotoIV = new ElementPhotoView(getContext());
        addView(mPhotoIV, -1, -1); // 宽高填充父布局

        mInfoBgIV = new ImageView(getContext());
        // Child order sets the drawing order: the photo is at the bottom, then the caption
        // background, then the text, with the button added last so it is on top.
        addView(mInfoBgIV);

        mPhotoInfoTV = new TextView(getContext());
        mPhotoInfoTV.setGravity(Gravity.CENTER);
        mPhotoInfoTV.setIncludeFontPadding(false);
        // Wrap-content is only a starting size, because adjustViewDimension later gives the text
        // view the same box as its background.
        addView(mPhotoInfoTV, -2, -2);

        mChangePhotoButton = new ImageView(getContext());
        // The size is scaled by the current SizeUtil ratio, so the button size depends on the page
        // width set before this view is built.
        int buttonWidthHeight = (int) SizeUtil.getFixedValue(
                getResources().getDimensionPixelOffset(R.dimen.w60dp));
        // MarginLayoutParams is used so that adjustPosition can move the button with leftMargin.
        mChangePhotoButton.setLayoutParams(new ViewGroup.MarginLayoutParams(buttonWidthHeight,
                buttonWidthHeight));
        mChangePhotoButton.setOnClickListener(this);
        mChangePhotoButton.setImageResource(R.mipmap.icon_album_change_photo);
        addView(mChangePhotoButton);
    }

    @Override
    public void applyElement(Element element) {
        this.mElement = element;
        adjustPosition(element);
    }

    @Override
    public void applyPageData(PageData pageData) {
        this.mPageData = pageData;
        // An empty node set has no real photo, so the template's default image and title are shown
        // and nothing is editable.
        if (Objects.equals(pageData.getCls(), EmptyNodeSet.class)) {
            mPhotoIV.setEditable(false); // 设置照片不可点击
            String imageUrl = mElement.getDefaultElementValue();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.load(mPhotoIV, imageUrl);
            } else {
                // A flat grey fill is used when the template gives no default image.
                mPhotoIV.setImageDrawable(new ColorDrawable(Color.GRAY));
            }

            if (mElement.getPhotoTitle() != null) {
                imageUrl = mElement.getPhotoTitle().getDefaultElementValue();
                if (!TextUtils.isEmpty(imageUrl)) {
                    mPhotoInfoTV.setText(imageUrl);
                }
            }
            // The strip is sized after the text is set, because its width is measured from the
            // text.
            adjustViewDimension(mElement);
            // Returning here skips show, so no photo URL or title is recorded in ElementUtil for
            // an empty node set.
            return;
        }
        // If no photo is found for this element, show receives null and clears the photo and
        // caption.
        show(ElementUtil.findElementPhoto(pageData, mElement));
    }

    @Override
    public void setElementEditable(boolean canEdit) {
        this.editable = canEdit;
        if (editable) {
            mChangePhotoButton.setVisibility(VISIBLE);
        } else {
            mChangePhotoButton.setVisibility(GONE);
        }
        mPhotoIV.setEditable(canEdit);
    }

    @Subscribe
    public void onEvent(EditEndEvent event) {
        // 判断是否是从此View开启编辑
        boolean deliverResult = ViewHelper.isDeliverResult(mElement, mPageData.getPageCode(), event);
        if (deliverResult) {
            Object extras = event.getExtras1();
            // A non-Photo result returns before the bus is unregistered, so the view keeps
            // listening for a later result.
            if (extras != null && extras instanceof Photo) {
                show((Photo) extras);
            } else {
                return;
            }

            // mPhoto has just been replaced by show, so the cache receives the newly chosen photo.
            EditCacheUtil.getInstance().putPhoto(mPageData, mElement, mPhoto);

            // 从缓存中删除
            FootprintCacheUtil.getInstance().remove(mKey);
            // Only one result is taken per tap; the next tap registers the view again.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from delivering to a view that has left the
        // window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (!editable) {
            return;
        }

        // 开启编辑
        EditStartEvent event = new EditStartEvent(mPageData.getPageCode(),
                mElement.getId(), 2);
        // The key combines page code and element id, so each element on each page has its own
        // cache slot.
        mKey = ElementUtil.generateKey(mPageData.getPageCode(), mElement.getId());

        // The node is cached under the key, and the key is handed to the editor as extras1.
        FootprintCacheUtil.getInstance().put(mKey, mPageData.getFootprintNode());
        List<Photo> dataPhotos = mPageData.getFootprintNode().getDataPhotos();
        event.setExtras1(mKey);
        // indexOf returns -1 when the shown photo is not in the node's photo list.
        event.setExtras2(dataPhotos.indexOf(mPhoto));
        event.setExtras3(mPageData.getFootprintNode().getDataNodeTitle());
        EditPhotoActivity.start(getContext(), event);

        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void adjustPosition(Element element) {
        ViewHelper.adjustView(element, this);
        // 文字位置、尺寸
        ViewHelper.adjustTextDimen(element.getPhotoTitle(), mPhotoInfoTV);

        fixWidth = (int) SizeUtil.getFixedValue(element.getWidth());
        fixHeight = (int) SizeUtil.getFixedValue(element.getHeight());

        // 更换照片按钮 Left
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.MarginLayoutParams changeButtonMargin =
                (ViewGroup.MarginLayoutParams) mChangePhotoButton.getLayoutParams();
        // The button is placed flush right: with a view width of 300 and a button width of 45,
        // leftMargin is 255.
        changeButtonMargin.leftMargin = layoutParams.width - changeButtonMargin.width;
        mChangePhotoButton.setLayoutParams(changeButtonMargin);
    }

    private void show(@Nullable Photo photo) {
        if (photo == null) {
            clearUi();
            return;
        }

        // 更新UI、元素参数、上图
        this.mPhoto = photo;

        // The empty-photo marker gets a transparent fill, and its URL is recorded as "" in
        // updateParamElement.
        if (Photo.EMPTY_PHOTO.equals(mPhoto)) {
            mPhotoIV.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // ElementPhotoView does not reload an equal photo; it only reapplies the stored pan and
        // zoom.
        mPhotoIV.setImagePath(photo, fixWidth, fixHeight, editable);
        mPhotoInfoTV.setText(PhotoUrlUtil.getPhotoInfo(photo));

        // Runs after the caption text is set, because updateParamElement records that text as the
        // title value.
        updateParamElement();
        // 首页第一个的照片 -> 上传、分析
        if (mPageData.isFirstPageOfGroup() && !Photo.EMPTY_PHOTO.equals(mPhoto)) { // 头图第一页时直接上传照片地址
            SubmitTrack track = SubmitTrack.create(mPageData.getFootprintNode(), PhotoUrlUtil.getPhotoUrl(photo));
            ElementUtil.getInstance().put(track);
        }

        // Runs last so the caption strip fits the caption text that was just set.
        adjustViewDimension(mElement);
    }

    private void updateParamElement() {
        String pageCode = mPageData.getPageCode();
        ElementUtil instance = ElementUtil.getInstance();
        // The empty-photo marker is recorded with an empty URL instead of a real one.
        String photoPath = Photo.EMPTY_PHOTO.equals(mPhoto) ? ""
                : PhotoUrlUtil.getPhotoUrl(mPhoto);
        instance.putPhotoUrl(mPhoto.getPhotoId(), pageCode, mElement.getId(),
                photoPath);
        // The title text is recorded only when the element has a photo title.
        if (mElement.getPhotoTitle() != null) {
            instance.put(pageCode, mElement.getPhotoTitle().getId(),
                    mPhotoInfoTV.getText().toString());
        }
    }

    private void clearUi() {
        mPhotoInfoTV.setText("");
        mPhotoIV.setImageDrawable(null);
    }

    private void adjustViewDimension(Element element) {
        PhotoTitleElement photoTitle = element.getPhotoTitle();
        // Without a photo title the strip and caption keep their current size and visibility.
        if (photoTitle == null) {
            return;
        }

        // 信息背景颜色
        mInfoBgIV.setBackgroundColor(ViewHelper.getPhotoTitleBgColor(photoTitle));

        LayoutParams infoBgParams = (LayoutParams) mInfoBgIV.getLayoutParams();
        // 信息背景宽 = 文字宽度 + 文字距背景左边的距离 * 2（左右对称）
        int bgWidth = (int) (FontUtil.getTextWidth(mPhotoInfoTV)
                + 2 * SizeUtil.getFixedValue(photoTitle.getLeft() - photoTitle.getBgLeft()));
        int bgHeight = (int) SizeUtil.getFixedValue(photoTitle.getBgHeight());
        // Template coordinates are page-absolute, so the element's own left and top are subtracted
        // to get margins inside this view.
        int bgLeftMargin = (int) (
                SizeUtil.getFixedValue(photoTitle.getBgLeft()) - SizeUtil.getFixedValue(element.getLeft()));
        int bgTopMargin = (int) (
                SizeUtil.getFixedValue(photoTitle.getBgTop()) - SizeUtil.getFixedValue(element.getTop()));
        infoBgParams.width = bgWidth;
        infoBgParams.height = bgHeight;
        infoBgParams.leftMargin = bgLeftMargin;
        infoBgParams.topMargin = bgTopMargin;
        mInfoBgIV.setLayoutParams(infoBgParams);

        if (TextUtils.isEmpty(mPhotoInfoTV.getText())) { // 没内容时背景不显示
            mInfoBgIV.setVisibility(GONE);
        } else {
            mInfoBgIV.setVisibility(VISIBLE);
        }

        // The text view gets exactly the strip's box, and its centre gravity centres the caption
        // within the strip.
        MarginLayoutParams params = (MarginLayoutParams) mPhotoInfoTV.getLayoutParams();
        params.width = bgWidth;
        params.height = bgHeight;
        params.leftMargin = bgLeftMargin;
        params.topMargin = bgTopMargin;
        mPhotoInfoTV.setLayoutParams(params);
    }
}
