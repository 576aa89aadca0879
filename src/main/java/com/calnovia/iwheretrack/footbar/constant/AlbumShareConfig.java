/*
 * Holds the settings for one album share: template type, share id and entry point are fixed at
 * construction, while the select-all flag, footprint set and optional page-code list are set
 * afterwards. The three int constants are the values the Type annotation accepts for entranceType.
 */
package com.calnovia.iwheretrack.footbar.constant;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.util.List;

/**
 * <pre>
 *     desc   : 相册分享配置
 * </pre>
 */
public class AlbumShareConfig {


    public static final int TYPE_HOME_PAGE = 1;  //主页分享
    public static final int TYPE_ALBUM = 2; //相册分享
    public static final int TYPE_FOOTBAR = 3; //足迹分享

    /**
     * Lint only flags a literal or constant outside these three values where Type is used; at
     * runtime any int is still accepted.
     */
    @IntDef({TYPE_HOME_PAGE, TYPE_ALBUM, TYPE_FOOTBAR})
    public @interface Type {
    }

    private boolean selectAll;

    @Template.Type
    private String templateType; //模板类型
    private String shareId; //id
    private FootprintNodeSet footprintNodeSet; //足迹
    /**
     * Null is allowed here and is also the starting value, since the constructor does not set it.
     */
    @Nullable
    private List<String> selectPageCode; //需要展示的静态模块
    @Type
    private int entranceType; //区分入口

    /**
     * selectAll starts false, and footprintNodeSet and selectPageCode start null until their
     * setters are called.
     */
    public AlbumShareConfig(@Template.Type String templateType, String shareId, @Type int entranceType) {
        this.templateType = templateType;
        this.shareId = shareId;
        this.entranceType = entranceType;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Template.Type
    public String getTemplateType() {
        return templateType;
    }

    public String getShareId() {
        return shareId;
    }

    @Type
    public int getEntranceType() {
        return entranceType;
    }

    public FootprintNodeSet getFootprintNodeSet() {
        return footprintNodeSet;
    }

    public void setFootprintNodeSet(FootprintNodeSet footprintNodeSet) {
        this.footprintNodeSet = footprintNodeSet;
    }

    @Nullable
    public List<String> getSelectPageCode() {
        return selectPageCode;
    }

    public void setSelectPageCode(@Nullable List<String> selectPageCode) {
        this.selectPageCode = selectPageCode;
    }
}
