/*
 * Frame layout for one album page, holding a background image, a StyleView with the page elements,
 * and a binding-line shadow shown only on the cover. The children are created only by
 * setPageWidth, which sets the shared SizeUtil width and sizes the page to that width and the
 * scaled design height. setPageWidth must run before showPageData, which uses styleView.
 * setEditable and setFirst store their flags and pass them on to the children once those exist.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

public class PageView extends FrameLayout {
    private StyleView styleView;
    private ImageView backgroundImg;
    private ImageView silhouette; // 相册封面装订线阴影
    private boolean editable;
    private boolean isFirst; // 是否是相册封面

    public PageView(Context context) {
        super(context);
        init();
    }

    public PageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void showPageData(PageData pageData) {
        // The elements are shown even without a style; the background is loaded only when a style
        // is present.
        styleView.showPageData(pageData);

        Style style = pageData.getStyle();
        if (style == null) return;
        showBackground(style.getImg());
    }

    public void setPageWidth(int width) {
        init(width);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (styleView != null) {
            styleView.setEditable(editable);
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
        // Before setPageWidth the flag is only stored, and init then hides the shadow, so setFirst
        // has to be called after setPageWidth to show it.
        if (silhouette == null) {
            return;
        }
        if (isFirst) {
            silhouette.setVisibility(VISIBLE);
        } else {
            silhouette.setVisibility(GONE);
        }
    }

    private void init() {
        setElevation(getResources().getDimension(R.dimen.w5dp));
    }

    private void init(int width) {
        // 页面尺寸
        SizeUtil.initPageWidth(width);
        int pageHeight = SizeUtil.getFixedPageHeight();
        ViewGroup.LayoutParams params = getLayoutParams();

        if (params == null) {
            params = new ViewGroup.LayoutParams(width, pageHeight);
        } else {
            params.width = width;
            params.height = pageHeight;
        }
        setLayoutParams(params);
        backgroundImg = new ImageView(getContext());
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(width, pageHeight);
        // The background is added first so that the elements and then the shadow are drawn over
        // it.
        addView(backgroundImg, bgParams);

        styleView = new StyleView(getContext());
        LayoutParams styleParams = new FrameLayout.LayoutParams(width, pageHeight);
        addView(styleView, styleParams);

        silhouette = new ImageView(getContext()); // 相册封面装订线阴影
        FrameLayout.LayoutParams silhouetteParams = new FrameLayout.LayoutParams(
                -2, pageHeight);
        addView(silhouette, silhouetteParams);
        silhouette.setImageResource(R.mipmap.icon_book_silhouette);
        silhouette.setScaleType(ImageView.ScaleType.FIT_START);
        silhouette.setVisibility(GONE);
        // Applies any editable flag set before the StyleView existed.
        styleView.setEditable(editable);
    }

    private void showBackground(String imgUrl) {
        // The background is loaded from the small-suffix variant of the style's image URL.
        String thumbnail = PhotoUrlUtil.getSmallSuffixUrl(imgUrl);
        L.v("\nurl:" + imgUrl + "\nsmallUrl:" + thumbnail);
        GlideUtil.load(backgroundImg, thumbnail);
    }
}
