/*
 * Declares read access to a footprint node's id, title, coordinates, times, commentary and photos,
 * a level tag and a way to add photos. Every accessor except addPhoto carries JSONField(serialize
 * = false), so fastjson leaves them out when it writes an implementing class. The nested
 * FirstTimeSorter orders nodes by their first-time string, parsed as a date, with the newest
 * first.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public interface FootprintNode {

    @JSONField(serialize = false)
    String getDataId();

    @JSONField(serialize = false)
    String getDataNodeTitle();

    @JSONField(serialize = false)
    LatLng getDataNodeLatLng();

    @JSONField(serialize = false)
    String getDataNodeFirstTime();

    @JSONField(serialize = false)
    String getDataNodeTime();

    @JSONField(serialize = false)
    void setDataCommentary(String commentary);

    @JSONField(serialize = false)
    @Nullable
    String getDataCommentary();

    @JSONField(serialize = false)
    void setDataTitle(String title);

    /**
     * 获取当前节点下的所有照片
     */
    @JSONField(serialize = false)
    @NonNull
    List<Photo> getDataPhotos();


    @JSONField(serialize = false)
    @Level
    int getLevel();

    void addPhoto(Photo p);


    /**
     * Allowed values for the Level annotation, which marks the value getLevel returns.
     */
    int UNCERTAIN = 1;
    int CITY = 2;
    int POI = 3;

    @IntDef({UNCERTAIN, CITY, POI})
    public @interface Level {
    }

    /**
     * Sorts newest first: a node with the larger time gets -1 and comes earlier, e.g. millis 2000
     * against 1000 returns -1. Empty or unparsable times map to -1, so those nodes tie with each
     * other and sort after any time from 1970 on.
     */
    class FirstTimeSorter implements Comparator<FootprintNode> {
        private static final String FORMAT_OF_FIRST_TIME = "yyyy-MM-dd HH:mm:ss";

        @Override
        public int compare(FootprintNode o1, FootprintNode o2) {
            long l1 = getFirstTime(o1);
            long l2 = getFirstTime(o2);
            if (l1 > l2) {
                return -1;
            } else if (l1 == l2) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Uses -1 as the sentinel for a missing or badly formatted time; the ParseException is
         * printed and swallowed, so that exception does not escape a sort.
         */
        private static long getFirstTime(FootprintNode node) {
            String s = node.getDataNodeFirstTime();
            if (TextUtils.isEmpty(s)) {
                return -1;
            } else {
                try {
                    Calendar calendar = TimeUtil.parseDateString(s, FORMAT_OF_FIRST_TIME);
                    return calendar.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        }
    }

}
