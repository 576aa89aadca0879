package com.calnovia.iwheretrack.footbar.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年足迹: data of getAllYearTracks, the user's footprints grouped by city.
 */
public class YearTrackSet implements FootprintNodeSet {
    private List<CityNode> datas;
    /**
     * Years covered, e.g. "2015-2018".
     */
    private String yearScope;
    private String publisherName;
    private List<BroadContent> broadcasts;

    /**
     * Built on first use and cached, so edits of the overview stay with this set.
     */
    @JSONField(serialize = false)
    private transient FootprintNodeOverview footprintNodeOverview;

    public YearTrackSet() {
    }

    public List<CityNode> getDatas() {
        return datas;
    }

    public void setDatas(List<CityNode> datas) {
        this.datas = datas;
    }

    public String getYearScope() {
        return yearScope;
    }

    public void setYearScope(String yearScope) {
        this.yearScope = yearScope;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public List<BroadContent> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(List<BroadContent> broadcasts) {
        this.broadcasts = broadcasts;
    }

    /**
     * The set has no server id: it is "userId|yearScope".
     */
    @Override
    public String getLocalNodeSetId() {
        return IApplication.getInstance().getUserId_2() + "|" + getYearScope();
    }

    /**
     * The city list itself, or a new empty list when there is none.
     */
    @Override
    public List<? extends FootprintNode> getFootprintNodes() {
        return datas == null ? new ArrayList<CityNode>() : datas;
    }

    @Override
    public FootprintNodeOverview getFootprintNodeOverView() {
        if (footprintNodeOverview == null) {
            footprintNodeOverview = new FootprintNodeOverview("旅行足迹", getPublisherName(), getYearScope());
        }
        return footprintNodeOverview;
    }

    /**
     * Returns the field directly, so it can be null.
     */
    @Override
    public List<BroadContent> getLocalBroadContent() {
        return getBroadcasts();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YearTrackSet that = (YearTrackSet) o;
        if (datas != null ? !datas.equals(that.datas) : that.datas != null) return false;
        if (yearScope != null ? !yearScope.equals(that.yearScope) : that.yearScope != null)
            return false;
        if (publisherName != null ? !publisherName.equals(that.publisherName) : that.publisherName != null)
            return false;
        return broadcasts != null ? broadcasts.equals(that.broadcasts) : that.broadcasts == null;
    }

    @Override
    public int hashCode() {
        int result = datas != null ? datas.hashCode() : 0;
        result = 31 * result + (yearScope != null ? yearScope.hashCode() : 0);
        result = 31 * result + (publisherName != null ? publisherName.hashCode() : 0);
        result = 31 * result + (broadcasts != null ? broadcasts.hashCode() : 0);
        return result;
    }
}
