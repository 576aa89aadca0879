/*
 * Sorts photos in place: those with a usable network URL first, then those whose local file
 * exists, then the rest. Local-file checks are cached in a static map keyed by photoLocalId.
 */
package com.calnovia.iwheretrack.footbar.photo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 按 照片地址排序（网络地址可用 - 本地存在 - 其他）
 * </pre>
 */
public class PhotoSortUtil {
    /**
     * Entries are never removed, so a result is reused for the rest of the process even if the
     * file later appears or disappears.
     */
    private static final HashMap<String, Boolean> LOCAL_URL_EXIST_MAP = new HashMap<>();

    private PhotoSortUtil() {
        throw new UnsupportedOperationException();
    }

    public static void sort(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo photo1, Photo photo2) {
                // Weight -1 means a usable network URL; for example, a network photo against a
                // non-network one gives -1 - 1 = -2, which puts the network photo first.
                int weight1 = PhotoUrlUtil.isNetUrlAvailable(photo1) ? -1 : 1;
                int weight2 = PhotoUrlUtil.isNetUrlAvailable(photo2) ? -1 : 1;

                // Local existence is only compared when neither photo has a network URL; ties
                // return 0, and Collections.sort is stable, so tied photos keep their input order.
                if (weight1 == 1 && weight2 == 1) {
                    boolean p1LocalExist = isLocalExist(photo1);
                    boolean p2LocalExist = isLocalExist(photo2);
                    weight1 = 0 + (p1LocalExist ? -1 : 1);
                    weight2 = 0 + (p2LocalExist ? -1 : 1);
                }
                return weight1 - weight2;
            }
        });
    }

    private static boolean isLocalExist(Photo p1) {
        // A null photoLocalId is a valid HashMap key, so all photos without a local id share one
        // cached answer.
        Boolean p1LocalExist = LOCAL_URL_EXIST_MAP.get(p1.getPhotoLocalId());
        if (p1LocalExist == null) {
            p1LocalExist = PhotoUrlUtil.isLocalUrlAvailable(p1, true);
            LOCAL_URL_EXIST_MAP.put(p1.getPhotoLocalId(), p1LocalExist);
        }
        return p1LocalExist;
    }
}
