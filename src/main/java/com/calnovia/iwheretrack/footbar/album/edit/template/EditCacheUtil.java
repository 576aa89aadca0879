/*
 * Collects pending edits for footprint pages in one shared instance and writes them into the page
 * data only when commit is called. The put methods key node names, commentaries and new local
 * photos by the node's data id, map each template element to a chosen photo id, and keep overview
 * text plus the first overview object they see. commit walks the pages, copies matching entries
 * onto each footprint node and drops them, then sets each cached element's photo id and the
 * non-empty overview fields. reset empties all of it, including the captured overview.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.text.TextUtils;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 文件描述：<br/>
 * 缓存编辑内容（足迹点名称、解说、照片、概览信息），commit 时应用到数据中
 * 持久化时 需要更新一个元素与照片ID的映射
 */

public class EditCacheUtil {

    /**
     * Overview values applied at commit only when non-empty, so a null or empty string leaves the
     * existing presenter, total name or diary unchanged.
     */
    private String presenter;
    private String totalName;
    private String diary;

    // 映射由 足迹点id 为key，与 足迹点 dataCommentary为value
    private HashMap<String, String> node_id_commentary_map = new HashMap<>();
    // 映射由 足迹点id 为key，与 足迹点 dataTitle 为value
    private HashMap<String, String> node_id_name_map = new HashMap<>();
    // 足迹点与照片映射由 足迹点id 为key, 与照片set为value
    private HashMap<String, HashSet<Photo>> node_id_photos_map = new HashMap<>();


    /**
     * Template element to photo id. Every photo that passes putPhoto's null check lands here,
     * local or not, and commit sets each id on its element. Entries stay after commit until reset,
     * and keys match by the Element's equals and hashCode.
     */
    private HashMap<Element, String> element_photo_id_map = new HashMap<>();
    // 概览信息，主笔、标题
    private FootprintNodeOverview footprintNodeOverview;

    private static EditCacheUtil sInstance;

    private EditCacheUtil() {
    }

    /**
     * A later call for the same node id replaces the earlier text. data and its footprint node
     * must be non-null, since nothing here checks them.
     */
    public void putCommentary(PageData data, String commentary) {
        node_id_commentary_map.put(data.getFootprintNode().getDataId(), commentary);
    }

    public void putNodeName(PageData data, String nodeName) {
        node_id_name_map.put(data.getFootprintNode().getDataId(), nodeName);
    }

    /**
     * A null photo, data or node is ignored. Only a local photo that the node does not already
     * hold is queued, in a per-node set that also drops repeats of an equal photo.
     */
    public void putPhoto(PageData data, Element element, Photo photo) {
        if (photo == null || data == null || data.getFootprintNode() == null) {
            return;
        }
        FootprintNode footprintNode = data.getFootprintNode();
        // 只有本地照片才需要更新到 FootprintNode 中
        if (photo.isLocalPhoto() && !containsPhoto(photo, footprintNode)) {
            HashSet<Photo> photos = node_id_photos_map.get(footprintNode.getDataId());
            if (photos == null) {
                photos = new HashSet<>();
            }
            photos.add(photo);

            node_id_photos_map.put(footprintNode.getDataId(), photos);
        }
        element_photo_id_map.put(element, photo.getPhotoId());
    }

    /**
     * Only the first overview seen is kept; the text is stored apart from it and written into it
     * at commit.
     */
    public void putPresenter(PageData data, String presenter) {
        if (footprintNodeOverview == null) {
            footprintNodeOverview = data.getFootprintNodeOverview();
        }
        this.presenter = presenter;
    }

    public void putTotalName(PageData data, String total) {
        if (footprintNodeOverview == null) {
            footprintNodeOverview = data.getFootprintNodeOverview();
        }
        this.totalName = total;
    }

    public void reset() {
        this.presenter = null;
        this.totalName = null;
        this.diary = null;

        this.footprintNodeOverview = null;
        node_id_photos_map.clear();
        node_id_commentary_map.clear();
        node_id_name_map.clear();
        element_photo_id_map.clear();
    }

    /*应用 变更到 数据中*/
    public void commit(List<PageData> pages) {
        if (pages == null) {
            return;
        }
        // Each pending entry is removed once applied, so a node id that appears on several pages
        // is updated only on the first of them. Ids not found in pages stay cached.
        for (PageData page : pages) {
            if (footprintNodeOverview == null) {
                footprintNodeOverview = page.getFootprintNodeOverview();
            }
            FootprintNode footprintNode = page.getFootprintNode();
            if (footprintNode == null) {
                continue;
            }
            String id = footprintNode.getDataId();
            if (node_id_commentary_map.containsKey(id)) {
                footprintNode.setDataCommentary(node_id_commentary_map.get(id));
                node_id_commentary_map.remove(id);
            }
            if (node_id_name_map.containsKey(id)) {
                footprintNode.setDataTitle(node_id_name_map.get(id));
                node_id_name_map.remove(id);
            }
            if (node_id_photos_map.containsKey(id)) {
                HashSet<Photo> photos = node_id_photos_map.get(id);
                if (photos != null) {
                    for (Photo photo : photos) {
                        footprintNode.addPhoto(photo);
                    }
                }
                node_id_photos_map.remove(id);
            }
        }

        if (!ParamChecker.isEmpty(element_photo_id_map)) {
            Set<Element> elements = element_photo_id_map.keySet();
            String photoId;
            for (Element element : elements) {
                photoId = element_photo_id_map.get(element);
                element.setPhotoId(photoId);
            }
        }

        // With no overview captured by a put call or by a page, the cached presenter, total name
        // and diary are not applied.
        if (footprintNodeOverview != null) {
            if (!TextUtils.isEmpty(presenter)) {
                footprintNodeOverview.setPresenterName(presenter);
            }
            if (!TextUtils.isEmpty(totalName)) {
                footprintNodeOverview.setTotalName(totalName);
            }
            if (!TextUtils.isEmpty(diary)) {
                footprintNodeOverview.setDiary(diary);
            }
        }

    }

    public void putDiary(PageData data, String diary) {
        if (footprintNodeOverview == null) {
            footprintNodeOverview = data.getFootprintNodeOverview();
        }
        this.diary = diary;
    }

    /**
     * Linear scan with Objects.equals; the node's photo list must be non-null.
     */
    private boolean containsPhoto(Photo photo, FootprintNode footprintNode) {
        List<Photo> exsitPhotos = footprintNode.getDataPhotos();
        for (Photo existPhoto : exsitPhotos) {
            if (Objects.equals(photo, existPhoto)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Double-checked creation under the class lock yields one shared instance.
     */
    public static EditCacheUtil getInstance() {
        if (sInstance == null) {
            synchronized (EditCacheUtil.class) {
                if (sInstance == null) {
                    sInstance = new EditCacheUtil();
                }
            }
        }
        return sInstance;
    }
}
