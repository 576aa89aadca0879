/*
 * Shows a static map image for a footprint. applyElement positions the view. applyPageData builds
 * a static map URL with one marker and loads it through GlideUtil.load over a gray placeholder.
 * For an empty node set, the marker position is read back from the element's stored content.
 * Otherwise it comes from the page's FootprintNode, whose map content is first recorded in
 * ElementUtil under the page code and element id. Editing is not supported.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;

import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Package: com.calnovia.iwheretrack.footbar.album.edit.template.view
 * <p>
 * ClassName: ElementMapView
 * <p>
 * Description：{@link Element}专用于显示静态地图的视图
 */
public class ElementMapView extends AppCompatImageView implements BaseElementView {
    //高德API key
    private static final String GAODE_API_KEY = "YOUR_AMAP_API_KEY";

    private Element mElement;

    /**
     * Base endpoint; getMapUrl appends the key, center and marker query parameters to it.
     */
    private static final String HOST_URL = "http://restapi.amap.com/v3/staticmap";

    public ElementMapView(Context context) {
        super(context);
    }

    @Override
    public void applyElement(Element element) {
        this.mElement = element;

        // 调整视图的显示大小、位置信息
        ViewHelper.adjustView(element, this);
    }

    @Override
    public void applyPageData(PageData data) {
        if (Objects.equals(data.getCls(), EmptyNodeSet.class)) {
            // If the element content yields no position, no load is issued and the previous image
            // stays; nothing is cached on this path.
            LatLng latLng = ElementUtil.getLatLngFromMapElementContent(mElement);
            if (latLng != null) {
                String url = getMapUrl(Collections.singletonList(latLng));
                GlideUtil.load(this, url, new ColorDrawable(Color.GRAY));
            }

            return;
        }
        // 保存底图原始url
        String composeUrl = getAndSaveMapUrl(data);

        // 使用GlideUtil加载图片，以灰色Drawable作为缺省显示
        L.v("生成静态地图Url:" + composeUrl);
        GlideUtil.load(this, composeUrl, new ColorDrawable(Color.GRAY));
    }

    /**
     * 获取《底图原始》url，同时保存到缓存中以备后续使用
     */
    private String getAndSaveMapUrl(PageData data) {
        FootprintNode node = data.getFootprintNode();

        // 保存底图原始Url
        String origin = ElementUtil.getMapElementContent(node);
        // Stored before the null check, so the content is recorded even when the page has no node.
        ElementUtil.getInstance().put(data.getPageCode(), mElement.getId(), origin);

        // 返回静态地图Url
        if (node == null) {
            // The caller then passes this null URL to GlideUtil.load.
            return null;
        }
        LatLng latLng = node.getDataNodeLatLng();
        return getMapUrl(Collections.singletonList(latLng));
    }

    @Override
    public void setElementEditable(boolean editable) {

    }

    @NonNull
    private String getMapUrl(List<LatLng> paths) {
        StringBuilder sb = new StringBuilder(HOST_URL + "?key=" + GAODE_API_KEY);
        // Centers the map on the app's current location when one is known. These coordinates use
        // Double's default text form, longitude first.
        LatLng latLng = IApplication.getInstance().getLocationLatLng();
        if (latLng != null) {
            sb.append("&location=").append(latLng.longitude).append(",").append(latLng.latitude);
        }
        if (paths != null) {
            // Example: one point at longitude 116.4, latitude 39.9 appends
            // "mid,0xFF0000,:116.400000,39.900000". Further points are joined by ";", with none
            // after the last.
            sb.append("&markers=mid,0xFF0000,:");
            for (int i = 0; i < paths.size(); i++) {
                LatLng point = paths.get(i);
                // Locale.CHINA keeps "." as the decimal separator whatever the device locale, and
                // "%.6f" gives six decimal places.
                String longS = String.format(Locale.CHINA, "%.6f", point.longitude);
                String latS = String.format(Locale.CHINA, "%.6f", point.latitude);
                sb.append(longS).append(",").append(latS).append(i != paths.size() - 1 ? ";" : "");
            }
        }
        return sb.toString();
    }
}
