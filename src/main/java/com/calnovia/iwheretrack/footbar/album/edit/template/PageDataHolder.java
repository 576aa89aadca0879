/*
 * Caches the pages built from a footprint node set in one shared instance, so every screen of the
 * album editor reads the same page list. init creates or re-targets the generator, and get(styles)
 * builds pages only when no cache exists or the style list differs from the last one. get(null)
 * and getCache return the cache, or null once a generator exists but nothing is cached. save swaps
 * in an edited list, and reset clears both generator and cache. Calling get with no cache before
 * init throws NullPointerException.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.support.annotation.Nullable;

import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;

import java.util.List;
import java.util.Objects;

/**
 * ### 概述
 * 单例,页面数据结构持有类
 * 页面相关,需要先init,再get
 */

public class PageDataHolder {
    private static PageDataHolder sInstance;
    /**
     * Last list returned or saved; the same object is handed to every caller, so edits made
     * through it are shared.
     */
    private List<PageData> pageDataList;
    private PageDataGenerator pageDataGenerator;
    /**
     * Style list used by the last get call, compared against the next one to decide whether pages
     * must be rebuilt.
     */
    private List<Style> styles;

    /**
     * Drops the generator and the pages it made, so a new preview builds its pages from its own
     * node set.
     */
    public void reset() {
        pageDataGenerator = null;
        pageDataList = null;
    }

    public void init(FootprintNodeSet footprintNodeSet,
                     String mapType,
                     Class<? extends FootprintNodeSet> clazz) {
        // Only the first init after a reset uses mapType and clazz; later calls just swap the node
        // set, so the first mapType and clazz stay in effect until reset.
        if (pageDataGenerator == null) {
            pageDataGenerator = new PageDataGenerator(footprintNodeSet, mapType, clazz);
        } else {
            pageDataGenerator.resetFootprintNodeSet(footprintNodeSet);
        }
    }

    @Nullable
    public List<PageData> getCache() {
        return get(null);
    }

    @Nullable
    public List<PageData> get(List<Style> styleList) {
        // A null style list with a cache present returns the cache, even if reset was never
        // followed by init.
        if (styleList == null && pageDataList != null) {//假如我返回缓存数据,那所有的外部接口中的修改数据的方法我都要同步.
            return pageDataList;
        }
        // Without a cache, a generator is required; init must have run since the last reset.
        if (pageDataGenerator == null) {
            throw new NullPointerException();
        }

        // A generator exists but nothing is cached and no styles were given, so there is nothing
        // to return.
        if (styleList == null) {
            return null;
        }

        // Objects.equals uses List.equals, so an equal list with the same styles in the same order
        // reuses the cache instead of regenerating it.
        if (pageDataList == null || !Objects.equals(styles, styleList)) {
            pageDataList = pageDataGenerator.generateData(styleList);
        }

        // The incoming list is stored even when it equals the old one, so later comparisons are
        // made against this exact list object.
        styles = styleList;

        return pageDataList;
    }

    public void changeNode(String targetFpId, String coverFpId) {
        if (pageDataGenerator == null) {
            throw new NullPointerException();
        }
        pageDataGenerator.changeNode(targetFpId, coverFpId);
    }

    /**
     * Replaces the cache without touching styles, so a following get with the same styles returns
     * this saved list rather than regenerating.
     */
    public void save(List<PageData> pageDataList) {
        this.pageDataList = pageDataList;
    }

    public static PageDataHolder getInstance() {

        // The instance is created lazily on first use, with a second check inside the lock so two
        // first callers do not each build one.
        if (sInstance == null) {
            synchronized (PageDataHolder.class) {
                if (sInstance == null) {
                    sInstance = new PageDataHolder();
                }
            }
        }
        return sInstance;
    }

    private PageDataHolder() {

    }
}
