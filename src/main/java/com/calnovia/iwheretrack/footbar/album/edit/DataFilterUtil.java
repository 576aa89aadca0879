/*
 * Prunes a footprint node set in place. Each photo that PhotoUrlUtil.isPhotoAvailable rejects is
 * dropped from its node, and then any node whose photo list ParamChecker reports empty is removed.
 * The same set object is returned, mutated, so every holder of it sees the pruned data.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.support.annotation.Nullable;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;

import java.util.Iterator;
import java.util.List;

public class DataFilterUtil {


    /**
     * Throwing here blocks instantiation even through reflection; the class is used only through
     * its static methods.
     */
    private DataFilterUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 过滤照片路径不存在的节点信息,返回处理过的数据
     */
    @Nullable
    public static FootprintNodeSet filterEmptyPhotoData(FootprintNodeSet footprintNodeSet) {
        if (footprintNodeSet == null) {
            return null;
        }
        // The cast requires getFootprintNodes to return a List, and that list must support removal
        // through its iterator.
        List<FootprintNode> footprintNodes = (List<FootprintNode>) footprintNodeSet.getFootprintNodes();
        if (!ParamChecker.isEmpty(footprintNodes)) {
            Iterator<FootprintNode> nodeIterator = footprintNodes.iterator();
            while (nodeIterator.hasNext()) {
                FootprintNode next = nodeIterator.next();
                // Photos are pruned before the emptiness check. For example, a node with two
                // photos that are both unavailable ends with zero photos and is removed below.
                removeUnavailablePhoto(next);
                if (ParamChecker.isEmpty(next.getDataPhotos())) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping.
                    nodeIterator.remove();
                }
            }
        }
        return footprintNodeSet;
    }

    /**
     * Edits the node's own photo list in place and leaves a list that ParamChecker reports empty
     * untouched.
     */
    private static void removeUnavailablePhoto(FootprintNode next) {
        List<Photo> dataPhotos = next.getDataPhotos();
        if (!ParamChecker.isEmpty(dataPhotos)) {
            Iterator<Photo> photoIterator = dataPhotos.iterator();
            while (photoIterator.hasNext()) {
                Photo photo = photoIterator.next();
                if (!PhotoUrlUtil.isPhotoAvailable(photo)) {
                    photoIterator.remove();
                }
            }
        }
    }
}
