/*
 * Holds a journey grouped by city, each city carrying its track points, and presents it through
 * FootprintNodeSet. Node lists come either from flattening every city's tracks in order, with a
 * track coordinate of -1 replaced by its city's value, or from the city list itself. The overview
 * is built once from the journey name, publisher and start time and then cached. Broadcast content
 * is taken from the poi, city and general lists, in that order.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class SingleDayTrackSet implements FootprintNodeSet {
    private String journeyId;
    private String journeyName;
    private String journeyStartTime;
    private String journeyEndTime;
    private String backgroundMusic;
    private String backgroundMusicName;

    private String publishUserName;
    /**
     * Cities in order. getFootprintNodes flattens their tracks, and getCityOrNodes returns this
     * list when it holds more than one city.
     */
    private List<CityTrackSet> datas;
    private String templateId;
    private String templateUrl;
    private List<ShowPosition> showPositions;

    /**
     * Fallback used after poiBroadcasts and cityBroadcasts in getLocalBroadContent.
     */
    private List<BroadContent> broadcasts;
    private List<BroadContent> cityBroadcasts;
    private List<BroadContent> poiBroadcasts;
    /**
     * Cached by getFootprintNodeOverView and skipped by fastjson; it is not marked transient.
     */
    @JSONField(serialize = false)
    private FootprintNodeOverview footprintNodeOverview;

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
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

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public List<CityTrackSet> getDatas() {
        return datas;
    }

    public void setDatas(List<CityTrackSet> datas) {
        this.datas = datas;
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

    public List<ShowPosition> getShowPositions() {
        return showPositions;
    }

    public void setShowPositions(List<ShowPosition> showPositions) {
        this.showPositions = showPositions;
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

    /**
     * There is no fallback key: a null or empty journeyId is returned as is.
     */
    @Override
    public String getLocalNodeSetId() {
        return getJourneyId();
    }

    /**
     * Writes into the shared TravelPoi objects. A track whose latitude or longitude equals -1
     * takes the city's value, so the change stays in datas; for example, a track at (-1, -1) in a
     * city at (a, b) ends up at (a, b). Returns a new list on each call, and cities with null
     * tracks add nothing.
     */
    @Override
    public List<? extends FootprintNode> getFootprintNodes() {
        List<TravelPoi> nodes = new ArrayList<>();
        List<CityTrackSet> datas1 = getDatas();
        if (datas1 != null) {
            for (CityTrackSet data : datas1) {
                List<TravelPoi> tracks = data.getTracks();
                if (tracks != null) {
                    for (TravelPoi track : tracks) {
                        if (track.getTrackLat() == -1) {
                            track.setTrackLat(data.getCityLat());
                        }
                        if (track.getTrackLng() == -1) {
                            track.setTrackLng(data.getCityLng());
                        }
                    }
                    nodes.addAll(tracks);
                }
            }
        }
        return nodes;
    }

    /**
     * true gives the flattened track points; false gives the city list as stored, which may be
     * null.
     */
    @JSONField(serialize = false)
    public List<? extends FootprintNode> getFootprintNodes(boolean isLocal) {
        return isLocal ? getFootprintNodes() : getDatas();
    }

    /**
     * With more than one city it returns the city list. With zero or one city it returns the
     * flattened tracks, so a single-city journey shows its points rather than one city node.
     */
    @JSONField(serialize = false)
    public List<? extends FootprintNode> getCityOrNodes() {
        if (!ParamChecker.isEmpty(getDatas()) && getDatas().size() > 1) {
            return getDatas();
        } else {
            return getFootprintNodes();
        }
    }

    /**
     * Built once and cached. The music url is taken from backgroundMusic and the code from
     * backgroundMusicName, and the start time is used unformatted as the time title.
     */
    @Override
    @JSONField(serialize = false)
    public FootprintNodeOverview getFootprintNodeOverView() {
        if (footprintNodeOverview == null) {
            footprintNodeOverview = new FootprintNodeOverview(getJourneyName(), getPublishUserName(), getJourneyStartTime());
            footprintNodeOverview.setBackgroundMusicUrl(getBackgroundMusic());
            footprintNodeOverview.setBackgroundMusicCode(getBackgroundMusicName());
        }
        return footprintNodeOverview;
    }

    /**
     * Returns the first non-empty list among poi, city and general broadcasts, or else a new empty
     * list, so it never returns null.
     */
    @Override
    public List<BroadContent> getLocalBroadContent() {
        if (!ParamChecker.isEmpty(getPoiBroadcasts())) {
            return getPoiBroadcasts();
        } else if (!ParamChecker.isEmpty(getCityBroadcasts())) {
            return getCityBroadcasts();
        } else if (!ParamChecker.isEmpty(getBroadcasts())) {
            return getBroadcasts();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * One city in the journey: its name, coordinates and track points, exposed as a FootprintNode
     * whose photos and first time come from its tracks.
     */
    public static class CityTrackSet implements FootprintNode {
        private String cityName;
        private double cityLng;
        private double cityLat;
        private List<TravelPoi> tracks;
        private transient boolean sorted;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public double getCityLng() {
            return cityLng;
        }

        public void setCityLng(double cityLng) {
            this.cityLng = cityLng;
        }

        public double getCityLat() {
            return cityLat;
        }

        public void setCityLat(double cityLat) {
            this.cityLat = cityLat;
        }

        public List<TravelPoi> getTracks() {
            return tracks;
        }

        public void setTracks(List<TravelPoi> tracks) {
            this.tracks = tracks;
        }

        /**
         * Uses the hash of the city name as a string, so two cities with the same name share an
         * id. With a null name it falls back to this object's hashCode().
         */
        @Override
        public String getDataId() {
            return String.valueOf(cityName != null ? cityName.hashCode() : hashCode());
        }

        /**
         * Title, commentary and photo writes are ignored here: the node title is always cityName
         * and photos come from the tracks.
         */
        @Override
        public void setDataTitle(String title) {

        }

        @Override
        @Nullable
        public String getDataCommentary() {
            return "";
        }

        @Override
        public void setDataCommentary(String commentary) {
        }

        @Override
        public void addPhoto(Photo photo) {

        }

        /**
         * Gathers every track's photos, in track order, into a new list; this relies on each track
         * returning a non-null list.
         */
        @NonNull
        @Override
        public List<Photo> getDataPhotos() {
            List<Photo> photos = new ArrayList<>();

            List<TravelPoi> tracks = getTracks();
            if (tracks != null) {
                for (TravelPoi track : tracks) {
                    photos.addAll(track.getDataPhotos());
                }
            }
            return photos;
        }

        @Override
        public int getLevel() {
            return 0X02;
        }

        @Override
        public String getDataNodeTitle() {
            return cityName;
        }

        @Override
        public String getDataNodeTime() {
            return "";
        }

        @Override
        public LatLng getDataNodeLatLng() {
            return new LatLng(cityLat, cityLng);
        }

        /**
         * Returns the first time of the first track, or an empty string when there are no tracks.
         */
        @Override
        public String getDataNodeFirstTime() {
            if (!ParamChecker.isEmpty(getTracks())) {
                return getTracks().get(0).getDataNodeFirstTime();
            }
            return "";
        }

    }

}
