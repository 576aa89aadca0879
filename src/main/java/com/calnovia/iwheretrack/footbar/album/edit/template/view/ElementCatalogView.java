/*
 * Renders one catalog entry as a photo with a caption laid over it, inside a frame sized to hold
 * both. applyElement stores the Element, styles the caption and sizes this view to the union of
 * the photo rectangle and the caption rectangle. applyPageData then looks up the FootprintNode for
 * that Element, shows its title and first photo, and records the photo URL and caption text in the
 * ElementUtil singleton, keyed by page code. applyElement must run before applyPageData, because
 * the lookup key and the cache ids come from the stored Element.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.PhotoTitleElement;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.List;

/**
 * Package: com.calnovia.iwheretrack.footbar.album.edit.template.view
 * <p>
 * ClassName: ElementCatalogView
 * <p>
 * Description：{@link Element}目录元素视图，包括用户拍照的照片以及文字
 */
public class ElementCatalogView extends FrameLayout implements BaseElementView {
    /**
     * Fills the whole frame at first; adjustViewPosition later gives it the element's own offset
     * and size.
     */
    private final ImageView mPhotoIV;

    private final TextView mPhotoInfoTV;

    /**
     * Set by applyElement; used as the key into the page's catalog data map.
     */
    private Element element;

    public ElementCatalogView(@NonNull Context context) {
        super(context);

        mPhotoIV = new ImageView(context);
        mPhotoIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1/-1 are MATCH_PARENT; addView gives the child FrameLayout.LayoutParams, which
        // adjustViewPosition later casts to.
        addView(mPhotoIV, -1, -1);

        mPhotoInfoTV = new TextView(context);
        mPhotoInfoTV.setGravity(Gravity.CENTER);
        mPhotoInfoTV.setIncludeFontPadding(false);
        addView(mPhotoInfoTV, -2, -2);
    }

    @Override
    public void applyElement(Element element) {
        this.element = element;

        PhotoTitleElement photoTitle = element.getPhotoTitle();

        // 照片说明文字调整，字号减3进行微调
        mPhotoInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getFixedValue(photoTitle.getFontSize()) - 3);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        mPhotoInfoTV.setBackgroundColor(Color.parseColor(photoTitle.getBgColor()));

        // 调整整体尺寸/位置等信息
        adjustViewPosition(element, photoTitle);
    }

    @Override
    public void applyPageData(PageData data) {
        // With no node for this element, the view keeps its current content and nothing is cached.
        FootprintNode node = data.getCatalogData().get(element);
        if (node == null) {
            return;
        }
        String title = node.getDataNodeTitle();
        mPhotoInfoTV.setText(title);

        String pageCode = data.getPageCode();
        List<Photo> photos = node.getDataPhotos();

        // 缓存记录
        ElementUtil instance = ElementUtil.getInstance();

        // With no photos, the image view keeps what it showed before, but the caption is still
        // cached below.
        if (!ParamChecker.isEmpty(photos)) {
            Photo photo = photos.get(0);

            String url = PhotoUrlUtil.getPhotoUrl(photo);
            GlideUtil.load(mPhotoIV, url);

            instance.putPhotoUrl(photo.getPhotoId(), pageCode, element.getId(), url);
        }

        // Cached under the caption element's id, not the photo element's id, and reads back the
        // text that was just set.
        instance.put(pageCode, element.getPhotoTitle().getId(), mPhotoInfoTV.getText().toString());
    }

    @Override
    public void setElementEditable(boolean editable) {

    }

    /**
     * Bounding box example: element left 10 width 100 and caption left 20 width 50 give left 10,
     * right 110. Element top 0 height 80 and caption top 70 bgHeight 30 give top 0, bottom 100.
     * The frame becomes 100 by 100 at (10, 0), the photo sits at offset (0, 0) and the caption at
     * offset (10, 70), each value passed through SizeUtil.getFixedValue.
     */
    private void adjustViewPosition(Element element, PhotoTitleElement photoTitle) {
        int left = Math.min(element.getLeft(), photoTitle.getLeft());
        int right = Math.max(element.getLeft() + element.getWidth(), photoTitle.getLeft() + photoTitle.getWidth());
        int top = Math.min(element.getTop(), photoTitle.getTop());
        int bottom = Math.max(element.getTop() + element.getHeight(), photoTitle.getTop() + photoTitle.getBgHeight());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With no params yet, fresh ones are created; all four fields used below are then
        // overwritten.
        if (params == null) {
            params = new FrameLayout.LayoutParams(-2, -2);
        }
        params.leftMargin = (int) SizeUtil.getFixedValue(left);
        params.topMargin = (int) SizeUtil.getFixedValue(top);
        params.width = (int) SizeUtil.getFixedValue(right - left);
        params.height = (int) SizeUtil.getFixedValue(bottom - top);

        FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) mPhotoIV.getLayoutParams();
        photoParams.leftMargin = (int) SizeUtil.getFixedValue(element.getLeft() - left);
        photoParams.topMargin = (int) SizeUtil.getFixedValue(element.getTop() - top);
        photoParams.width = (int) SizeUtil.getFixedValue(element.getWidth());
        photoParams.height = (int) SizeUtil.getFixedValue(element.getHeight());

        FrameLayout.LayoutParams photoInfoParams = (FrameLayout.LayoutParams) mPhotoInfoTV.getLayoutParams();
        photoInfoParams.leftMargin = (int) SizeUtil.getFixedValue(photoTitle.getLeft() - left);
        photoInfoParams.topMargin = (int) SizeUtil.getFixedValue(photoTitle.getTop() - top);
        // The caption wraps its text; only its offset comes from the template.
        photoInfoParams.width = -2;
        photoInfoParams.height = -2;

        // 布局
        setLayoutParams(params);
        mPhotoIV.setLayoutParams(photoParams);
        mPhotoInfoTV.setLayoutParams(photoInfoParams);
    }
}
