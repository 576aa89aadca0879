/*
 * Journey-level node set: a bean of journey fields and nested lists that implements
 * FootprintNodeSet on top of them. Nodes come from the city list when it has entries and otherwise
 * from the track list. The overview is built fresh on each call from name, publisher, the
 * start-end range and the music URL. Broadcast text is chosen by priority from POI, then city,
 * then general lists, and the set's id is the journey id.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹集
 */

public class JourneyTrackSet implements FootprintNodeSet {
    /**
     * City nodes, the preferred source for getFootprintNodes when non-empty.
     */
    private List<CityNode> datas;
    /**
     * Track points, returned by getFootprintNodes in place of datas when datas is null or empty.
     */
    private List<TravelPoi> tracks;
    private String yearScope;
    private String journeyId;//影集id
    private String journeyType;//影集类型
    private String journeyName;
    private String journeyStartTime;
    private String journeyEndTime;
    private String backgroundMusic;//背景音频连接
    private String backgroundMusicName;//背景音频名称
    private String travelTrackId;
    private String zhiFlg;
    private String publisherName;
    private String templateUrl;//模版url

    private String templateId;//模版Id
    private List<ShowPosition> showPositions;

    /**
     * General broadcasts are the lowest-priority source in getLocalBroadContent; cityBroadcasts
     * rank above them and poiBroadcasts highest.
     */
    private List<BroadContent> broadcasts;
    private List<BroadContent> cityBroadcasts;
    private List<BroadContent> poiBroadcasts;

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public String getJourneyType() {
        return journeyType;
    }

    public void setJourneyType(String journeyType) {
        this.journeyType = journeyType;
    }

    public String getJourneyName() {
        return journeyName;
    }

    public void setJourneyName(String journeyName) {
        this.journeyName = journeyName;
    }

    public String getJourneyStartTime() {
        return journeyStartTime;
    }

    public void setJourneyStartTime(String journeyStartTime) {
        this.journeyStartTime = journeyStartTime;
    }

    public String getJourneyEndTime() {
        return journeyEndTime;
    }

    public void setJourneyEndTime(String journeyEndTime) {
        this.journeyEndTime = journeyEndTime;
    }

    public String getTravelTrackId() {
        return travelTrackId;
    }

    public void setTravelTrackId(String travelTrackId) {
        this.travelTrackId = travelTrackId;
    }

    public String getZhiFlg() {
        return zhiFlg;
    }

    public void setZhiFlg(String zhiFlg) {
        this.zhiFlg = zhiFlg;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public String getBackgroundMusicName() {
        return backgroundMusicName;
    }

    public void setBackgroundMusicName(String backgroundMusicName) {
        this.backgroundMusicName = backgroundMusicName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public List<BroadContent> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(List<BroadContent> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public List<BroadContent> getCityBroadcasts() {
        return cityBroadcasts;
    }

    public void setCityBroadcasts(List<BroadContent> cityBroadcasts) {
        this.cityBroadcasts = cityBroadcasts;
    }

    public List<BroadContent> getPoiBroadcasts() {
        return poiBroadcasts;
    }

    public void setPoiBroadcasts(List<BroadContent> poiBroadcasts) {
        this.poiBroadcasts = poiBroadcasts;
    }

    public List<ShowPosition> getShowPositions() {
        return showPositions;
    }

    public void setShowPositions(List<ShowPosition> showPositions) {
        this.showPositions = showPositions;
    }

    public List<CityNode> getDatas() {
        return datas;
    }

    public void setDatas(List<CityNode> datas) {
        this.datas = datas;
    }

    public List<TravelPoi> getTracks() {
        return tracks;
    }

    public void setTracks(List<TravelPoi> tracks) {
        this.tracks = tracks;
    }

    public String getYearScope() {
        return yearScope;
    }

    public void setYearScope(String yearScope) {
        this.yearScope = yearScope;
    }

    @Override
    public String getLocalNodeSetId() {
        // Returns null while journeyId is unset.
        return getJourneyId();
    }

    @Override
    public List<? extends FootprintNode> getFootprintNodes() {
        // If datas is empty and tracks has three entries, the three tracks are returned. If both
        // are null, the result is null, not an empty list.
        List<CityNode> cityNodes = getDatas();
        if (!ParamChecker.isEmpty(cityNodes)) {
            return cityNodes;
        }
        return getTracks();
    }

    @Override
    public FootprintNodeOverview getFootprintNodeOverView() {
        // A new overview is built on each call, so changes made to a returned one are not kept.
        // Name, publisher and a "start-end" string are passed in that order; unset times give the
        // text "null-null".
        FootprintNodeOverview footprintNodeOverview = new FootprintNodeOverview(getJourneyName(), getPublisherName(), getJourneyStartTime() + "-" + getJourneyEndTime());
        // The music URL is not a constructor argument, so it is set separately.
        footprintNodeOverview.setBackgroundMusicUrl(getBackgroundMusic());
        return footprintNodeOverview;
    }

    @Override
    public List<BroadContent> getLocalBroadContent() {
        List<BroadContent> broadContents;
        // The first non-empty list wins: with no POI broadcasts and two city broadcasts, the city
        // list is returned. The stored list itself is returned, not a copy, so once its first
        // item's one-time decorated text is read, it stays used up.
        if (!ParamChecker.isEmpty(getPoiBroadcasts())) {
            broadContents = getPoiBroadcasts();
        } else if (!ParamChecker.isEmpty(getCityBroadcasts())) {
            broadContents = getCityBroadcasts();
        } else if (!ParamChecker.isEmpty(getBroadcasts())) {
            broadContents = getBroadcasts();
        } else {
            // Only when all three lists are null or empty does the caller get a new empty list.
            broadContents = new ArrayList<>();
        }
        return broadContents;
    }
}
