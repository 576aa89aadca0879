/*
 * Keeps the editable values of an album's pages in one process-wide singleton, and each kind can
 * be serialised to JSON through fastjson. It stores text or a photo URL for each page-and-element
 * pair, which photo fills which slot, and track records keyed by track ID. The static
 * putDefaultParamElement entry points derive default values from each PageData's style, footprint
 * node and overview by switching on element type codes. They write those values into the singleton
 * through put and putPhotoUrl. The list overload clears all stored state first, while the
 * single-page overload only adds or overwrites, and a later write to the same page-and-element key
 * replaces the earlier one.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.MatrixInfoUtil;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.PagesParam;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ElementUtil {

    /**
     * Maps a generateKey result to its PagesParam, so there is at most one entry per
     * page-and-element pair, updated in place by put and putPhotoUrl.
     */
    private HashMap<String, PagesParam> keyToParamMap = new HashMap<>();
    /**
     * Photo ID to the key of the slot it fills; if a photo is bound to a second slot, only the
     * last key is kept.
     */
    private HashMap<String, String> photoIdToKeyMap = new HashMap<>();
    /**
     * Keyed by track ID, so a second track with the same ID replaces the first; put ignores null
     * tracks.
     */
    private HashMap<String, SubmitTrack> submitTrackHashMap = new HashMap<>();

    private static ElementUtil sInstance;
    private ElementUtil(){

    }


    /**
     * Also resets the MatrixInfoUtil singleton's state, so both are emptied together before
     * defaults are regenerated.
     */
    public void clear(){
        keyToParamMap.clear();
        photoIdToKeyMap.clear();
        submitTrackHashMap.clear();
        MatrixInfoUtil.getInstance().clear();
    }
    public void put(SubmitTrack submitTrack){
        if(submitTrack != null){
            submitTrackHashMap.put(submitTrack.getTrackId(), submitTrack);
        }
    }
    /**
     * Reuses the PagesParam already stored for the key so only its content changes; otherwise a
     * new one is created with the given codes.
     */
    public void put(String pageCode, String elementCode, String value){
        final String key = generateKey(pageCode, elementCode);
        PagesParam pagesParam = keyToParamMap.get(key);
        if(pagesParam == null){
            pagesParam = new PagesParam(pageCode, elementCode);
        }
        pagesParam.setElementContent(value);
        keyToParamMap.put(key, pagesParam);
    }

    /**
     * Returns an empty string, not null, when nothing was stored for the pair.
     */
    public String getElementContent(String pageCode, String elementCode){
        final String key = generateKey(pageCode, elementCode);
        PagesParam pagesParam = keyToParamMap.get(key);
        if(pagesParam == null){
            return "";
        }
        return pagesParam.getElementContent();
    }

    /**
     * Same as put, but first records the photo against the slot so getPhotoIds includes it.
     */
    public void putPhotoUrl(String photoId, String pageCode, String elementCode, String url){
        L.d("置入照片参数:" + photoId + "-" + pageCode + "-" + elementCode + ":" + url);
        final String key = generateKey(pageCode, elementCode);
        bindPhotoToKey(photoId, pageCode, elementCode);
        PagesParam pagesParam = keyToParamMap.get(key);
        if(pagesParam == null){
            pagesParam = new PagesParam(pageCode, elementCode);
        }
        pagesParam.setElementContent(url);
        keyToParamMap.put(key, pagesParam);
    }

    /**
     * Returns the HashMap's live key view, so later puts or a clear change what the caller sees.
     */
    public Set<String> getPhotoIds(){
        return photoIdToKeyMap.keySet();
    }
    /**
     * Serialises every stored PagesParam as one JSON array, in HashMap iteration order rather than
     * page order.
     */
    public String getPagesParam(){
        return JSON.toJSONString(keyToParamMap.values());
    }

    public String getTracksParams(){
        return JSON.toJSONString(submitTrackHashMap.values());
    }

    private void bindPhotoToKey(String photoId, String pageCode, String elementCode){
        final String key = generateKey(pageCode, elementCode);
        photoIdToKeyMap.put(photoId, key);
    }

    /**
     * Creates the single instance lazily on first call, under a lock on the class.
     */
    public static ElementUtil getInstance() {
        if(sInstance == null){
            synchronized(ElementUtil.class){
                if(sInstance == null){
                    sInstance = new ElementUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Joins the two codes with a pipe; page P1 and element E2 give the key P1|E2.
     */
    public static String generateKey(String pageCode, String elementCode){
        return pageCode + "|" + elementCode;
    }

    /**
     * Clears all shared state first, then fills defaults page by page in list order.
     */
    public static void putDefaultParamElement(final List<PageData> pageDatas) {
        getInstance().clear();
        for(PageData pageData : pageDatas){
            putDefaultParamElement(pageData);
        }
    }
    /**
     * 生成地图默认值: 经度|纬度|地点名
     */
    @NonNull
    public static String getMapElementContent(@Nullable FootprintNode node){
        if(node == null){
            return "";
        }
        String content;
        final LatLng dataNodeLatLng = node.getDataNodeLatLng();
        final String dataNodeName = node.getDataNodeTitle();
        // Example: longitude 116.4, latitude 39.9 and title Park give 116.4|39.9|Park; a null node
        // gives an empty string instead.
        content = dataNodeLatLng.longitude + "|" + dataNodeLatLng.latitude + "|" + dataNodeName;
        return content;
    }

    /**
     * Reads a value written as longitude|latitude|name; the pipe is escaped because split takes a
     * regular expression.
     */
    public static LatLng getLatLngFromMapElementContent(Element mapElement) {
        final String defaultElementValue = mapElement.getDefaultElementValue();
        LatLng latLng = null;
        if(!TextUtils.isEmpty(defaultElementValue)){
            String[] split = defaultElementValue.split("\\|");
            // Needs at least three parts: 116.4|39.9|Park gives LatLng(39.9, 116.4) with latitude
            // first, while 116.4|39.9 has only two parts and falls through to the current
            // location.
            if(split.length > 2){
                try {
                    final double longitude = Double.parseDouble(split[0]);
                    final double latitude = Double.parseDouble(split[1]);
                    latLng = new LatLng(latitude, longitude);
                } catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // An empty value or too few parts uses the location held by the application instance.
        if(latLng == null){
            return IApplication.getInstance().getLocationLatLng();
        }
        return latLng;
    }
    @Nullable
    public static String getTextElementContent(Element element, PageData pageData) {
        // A missing element or page yields an empty string.
        if(ParamChecker.hasNullObj(element, pageData)){
            return "";
        }
        FootprintNode dataNode = pageData.getFootprintNode();
        FootprintNodeOverview nodeOverview = pageData.getFootprintNodeOverview();
        String content = "";
        // Codes 001 to 003 read from the album overview, and 004 and 009 read from the page's
        // footprint node; any other code, or a missing source object, leaves the empty string.
        switch (element.getType()){
            case "002":
                if(nodeOverview != null){
                    content = nodeOverview.getPresenterName();
                }
                break;
            case "003":
                if(nodeOverview != null){
                    content = nodeOverview.getTotalTime();
                }
                break;
            case "001":
                if(nodeOverview != null){
                    content = nodeOverview.getTotalName();
                }
                break;
            case "004":
                if(dataNode != null){
                    content = dataNode.getDataNodeTitle();
                }
                break;
            case "009":
                if(dataNode != null){
                    content = dataNode.getDataNodeTime();
                }
                break;
        }

        return content;
    }

    @Nullable
    public static Photo findElementPhoto(PageData pageData, Element photoElement) {
        // Matches the photo ID that PageDataGenerator assigned to the element against the node's
        // photos and returns the first match; no node, no assigned ID or no match gives null.
        FootprintNode footprintNode = pageData.getFootprintNode();
        if(footprintNode == null){
            return null;
        }
        List<Photo> dataPhotos = footprintNode.getDataPhotos();
        String id = photoElement.getPhotoId();
        if(!TextUtils.isEmpty(id)){
            for(Photo photo : dataPhotos){
                if(TextUtils.equals(photo.getPhotoId(), id)){
                    return photo;
                }
            }
        }
        return null;
    }

    /**
     * Writes normal elements, then catalog entries, then the group track; a catalog entry whose
     * key the first step already wrote replaces that value.
     */
    static void putDefaultParamElement(PageData pageData) {
        putDefaultNormalParamElements(pageData);
        putDefaultCatalogParamElements(pageData);
        putDefaultSubmitTrack(pageData);
    }

    private static void putDefaultSubmitTrack(PageData pageData) {
        // Adds a track only for the first page of a group whose style has page type 003, with a
        // footprint node present.
        if(pageData.isFirstPageOfGroup()){
            FootprintNode footprintNode = pageData.getFootprintNode();
            if(footprintNode == null || pageData.getStyle() == null){
                return;
            }
            if(!TextUtils.equals(pageData.getStyle().getPageType(), "003")){
                return;
            }

            List<Photo> dataPhotos = footprintNode.getDataPhotos();

            String coverPhoto = "";

            // The cover is the URL of the node's first photo, or an empty string when the node has
            // no photos.
            if(!ParamChecker.isEmpty(dataPhotos)){
                coverPhoto = PhotoUrlUtil.getPhotoUrl(dataPhotos.get(0));
            }

            SubmitTrack submitTrack = SubmitTrack.create(footprintNode, coverPhoto);
            getInstance().put(submitTrack);
        }
    }

    private static void putDefaultCatalogParamElements(PageData pageData) {
        // Catalog slots are visited in the LinkedHashMap's insertion order, which is slot order.
        LinkedHashMap<Element,FootprintNode> catalogData = pageData.getCatalogData();
        if(ParamChecker.isEmpty(catalogData)){
            return;
        }
        Set<Element> elements = catalogData.keySet();
        for(Element element : elements){
            // For each slot, the node title goes under the slot's photo-title element ID, and the
            // node's first photo URL, bound to that photo, goes under the slot element ID.
            FootprintNode footprintNode = catalogData.get(element);
            //选择照片标题作为目录的一个元素
            getInstance().put(pageData.getPageCode(), element.getPhotoTitle().getId(), footprintNode.getDataNodeTitle());
            List<Photo> dataPhotos = footprintNode.getDataPhotos();
            if(!ParamChecker.isEmpty(dataPhotos)){
                Photo firstPhoto = dataPhotos.get(0);
                getInstance().putPhotoUrl(firstPhoto.getPhotoId(), pageData.getPageCode(), element.getId(), PhotoUrlUtil.getPhotoUrl(firstPhoto));
            }
        }
    }

    private static void putDefaultNormalParamElements(PageData pageData) {
        // Expects the page to carry a style; every element gets an entry under its own ID, even
        // when its content ends up empty.
        Style style = pageData.getStyle();
        List<Element> elements = style.getElements();
        FootprintNode footprintNode = pageData.getFootprintNode();
        String pageCode = style.getPageCode();
        //处理每个页面中的普通元素
        if(elements != null){
            for(Element element : elements){
                String content = "";
                // Photo slots (006) take the URL of the assigned photo or stay empty when none
                // matches; 007 takes the map string, 008 stays empty, 005 takes the node
                // commentary, and every other code goes through getTextElementContent.
                switch (element.getType()){
                    case "006":
                        Photo elementPhoto = findElementPhoto(pageData, element);
                        if(elementPhoto != null){
                            content = PhotoUrlUtil.getPhotoUrl(elementPhoto);
                            // The URL is stored under the element id after the switch; here the
                            // photo is bound to the slot and its info is stored under the
                            // photo-title id, when the element has one.
                            getInstance().bindPhotoToKey(elementPhoto.getPhotoId(), pageCode, element.getId());
                            if (element.getPhotoTitle() != null) {
                                getInstance().put(pageCode, element.getPhotoTitle().getId(), PhotoUrlUtil.getPhotoInfo(elementPhoto));
                            }
                        }
                        break;
                    case "007":
                        //地图有专门的默认值生成
                        content = getMapElementContent(footprintNode);
                        break;
                    case "008":
                        //声音没有默认值
                        content = "";
                        break;
                    case "005":
                        if(footprintNode != null){
                            content = footprintNode.getDataCommentary();
                        }
                        break;
                    default:
                        content = getTextElementContent(element, pageData);
                        break;
                }
                // A single put after the switch covers every type; for a photo slot this stores
                // the URL, while the binding and photo info were written above.
                getInstance().put(pageCode, element.getId(), content);
            }
        }
    }

}
