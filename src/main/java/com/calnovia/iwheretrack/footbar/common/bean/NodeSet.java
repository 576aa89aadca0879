/*
 * Holds one whole journey as parsed data and presents it through the FootprintNodeSet view that
 * the footprint screens read. The node list is whichever of the city, poi or track lists is filled
 * first. The set id falls back to a key built from the user and the titles when there is no
 * journey id. The overview object is built on first request from the titles and music fields, with
 * missing titles filled from the start and end times through getTotalName and getTimeStr, and is
 * then cached. Equality and hashing cover every stored field except that cached overview.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一整个旅程
 */
public class NodeSet implements FootprintNodeSet {
    /**
     * Server journey id. When it is empty, getLocalNodeSetId builds a composite key from the user
     * id, timeTitle and nameTitle instead.
     */
    private String journeyId;
	private String startTime;
	private String endTime;
	private String title;
	/**
	 * Used as the overview's music code when non-empty; otherwise backgroundMusicCode is used.
	 */
	private String backgroundMusic;
    /**
     * Used as the overview's music url when non-empty; otherwise backgroundMusicUrl is used.
     */
    private String backgroundMusicName;
    /**
     * Display titles. When one is empty, getFootprintNodeOverView derives it from title and the
     * start and end times.
     */
    private String timeTitle;
    private String nameTitle;
    private String backgroundMusicCode;

    private String backgroundMusicUrl;
    
    private String publisherName;
    
    /**
     * Checked before pois and tracks in getFootprintNodes. The first of the three that is
     * non-empty becomes the node list.
     */
    private List<CityNode> citys;
    private List<TravelPoi> pois;

    private List<TravelPoi> tracks;
    
    private List<BroadContent> broadcasts;

    /**
     * Built on the first getFootprintNodeOverView call and kept. It is transient and skipped by
     * fastjson, so it is not serialized and not part of equals or hashCode. Later setter calls do
     * not update it.
     */
    @JSONField(serialize = false)
    private transient FootprintNodeOverview footprintNodeOverview;

    public List<TravelPoi> getTracks() {
        return tracks;
    }

    public void setTracks(List<TravelPoi> tracks) {
        this.tracks = tracks;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getBackgroundMusicCode() {
        return backgroundMusicCode;
    }

    public void setBackgroundMusicCode(String backgroundMusicCode) {
        this.backgroundMusicCode = backgroundMusicCode;
    }

    public String getBackgroundMusicUrl() {
        return backgroundMusicUrl;
    }

    public void setBackgroundMusicUrl(String backgroundMusicUrl) {
        this.backgroundMusicUrl = backgroundMusicUrl;
    }

    public List<CityNode> getCitys() {
        return citys;
    }

    public void setCitys(List<CityNode> citys) {
        this.citys = citys;
    }

    public List<TravelPoi> getPois() {
        return pois;
    }

    public void setPois(List<TravelPoi> pois) {
        this.pois = pois;
    }

    public List<BroadContent> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(List<BroadContent> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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


	/**
	 * Pattern that both time strings must match for getTimeStr to shorten the range: year, dot,
	 * month, dot, day.
	 */
	public final static String SERVER_TIME_FORMAT = "yyyy.MM.dd";

    /**
     * Formats a start–end range and drops from the end whatever it shares with the start. With
     * start Y.03.05 and end Y.03.09 it returns Y.03.05-9. With end Y.04.02 it returns Y.03.05-4.2,
     * since Calendar.MONTH is zero-based (hence the +1) and nothing is zero-padded. Across years,
     * or when either string fails to parse, it returns both strings joined by a dash.
     */
    @NonNull
    public static String getTimeStr(String journeyStartTime, String journeyEndTime) {
        String defStr = journeyStartTime + "-" + journeyEndTime;
        try {
            Calendar start = TimeUtil.parseDateString(journeyStartTime, SERVER_TIME_FORMAT);
            Calendar end = TimeUtil.parseDateString(journeyEndTime, SERVER_TIME_FORMAT);
            int startYear = start.get(Calendar.YEAR);
            int endYear = end.get(Calendar.YEAR);
            boolean sameYear = startYear == endYear;
            // Equal months alone are not enough: the first branch also needs sameYear, so the same
            // month in different years falls through to defStr.
            boolean sameMonth = start.get(Calendar.MONTH) == end.get(Calendar.MONTH);

            if (sameYear && sameMonth) {
                return journeyStartTime + "-" + end.get(Calendar.DAY_OF_MONTH);
            } else if (sameYear) {
                return journeyStartTime + "-" + (end.get(Calendar.MONTH) + 1) + "." + end.get(Calendar.DAY_OF_MONTH);
            } else {
                return defStr;
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and control falls through to return the unshortened
            // range.
            e.printStackTrace();
        }

        return defStr;

    }

    /**
     * Builds the display name. With an empty title it is the shortened time range plus the 足迹
     * suffix. Otherwise it is the title with " 足迹" appended unless the title already ends in 足迹,
     * so "Trip" becomes "Trip 足迹" and the suffix is never added twice.
     */
    @NonNull
    public static String getTotalName(NodeSet nodeSet) {
        String title = nodeSet.getTitle();
        if (TextUtils.isEmpty(title)) {
            return getTimeStr(nodeSet.getStartTime(), nodeSet.getEndTime()) + " 足迹";
        } else {
            boolean endWith = title.endsWith("足迹");
            return title + (endWith ? "" : " 足迹");
        }
    }

    /**
     * Compares every persisted field one by one, with lists compared by their own equals, so
     * element order matters. The cached overview is left out, so building it does not change
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NodeSet nodeSet = (NodeSet) o;

        if (journeyId != null ? !journeyId.equals(nodeSet.journeyId) : nodeSet.journeyId != null)
            return false;
        if (startTime != null ? !startTime.equals(nodeSet.startTime) : nodeSet.startTime != null)
            return false;
        if (endTime != null ? !endTime.equals(nodeSet.endTime) : nodeSet.endTime != null)
            return false;
        if (title != null ? !title.equals(nodeSet.title) : nodeSet.title != null) return false;
        if (backgroundMusic != null ? !backgroundMusic.equals(nodeSet.backgroundMusic) : nodeSet.backgroundMusic != null)
            return false;
        if (backgroundMusicName != null ? !backgroundMusicName.equals(nodeSet.backgroundMusicName) : nodeSet.backgroundMusicName != null)
            return false;
        if (tracks != null ? !tracks.equals(nodeSet.tracks) : nodeSet.tracks != null) return false;
        if (timeTitle != null ? !timeTitle.equals(nodeSet.timeTitle) : nodeSet.timeTitle != null)
            return false;
        if (nameTitle != null ? !nameTitle.equals(nodeSet.nameTitle) : nodeSet.nameTitle != null)
            return false;
        if (backgroundMusicCode != null ? !backgroundMusicCode.equals(nodeSet.backgroundMusicCode) : nodeSet.backgroundMusicCode != null)
            return false;
        if (backgroundMusicUrl != null ? !backgroundMusicUrl.equals(nodeSet.backgroundMusicUrl) : nodeSet.backgroundMusicUrl != null)
            return false;
        if (publisherName != null ? !publisherName.equals(nodeSet.publisherName) : nodeSet.publisherName != null)
            return false;
        if (citys != null ? !citys.equals(nodeSet.citys) : nodeSet.citys != null) return false;
        if (pois != null ? !pois.equals(nodeSet.pois) : nodeSet.pois != null) return false;
        return broadcasts != null ? broadcasts.equals(nodeSet.broadcasts) : nodeSet.broadcasts == null;

    }

    /**
     * Combines the same fields as equals using the 31-multiplier scheme, with null fields counting
     * as 0, so equal objects always hash equally.
     */
    @Override
    public int hashCode() {
        int result = journeyId != null ? journeyId.hashCode() : 0;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (backgroundMusic != null ? backgroundMusic.hashCode() : 0);
        result = 31 * result + (backgroundMusicName != null ? backgroundMusicName.hashCode() : 0);
        result = 31 * result + (tracks != null ? tracks.hashCode() : 0);
        result = 31 * result + (timeTitle != null ? timeTitle.hashCode() : 0);
        result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
        result = 31 * result + (backgroundMusicCode != null ? backgroundMusicCode.hashCode() : 0);
        result = 31 * result + (backgroundMusicUrl != null ? backgroundMusicUrl.hashCode() : 0);
        result = 31 * result + (publisherName != null ? publisherName.hashCode() : 0);
        result = 31 * result + (citys != null ? citys.hashCode() : 0);
        result = 31 * result + (pois != null ? pois.hashCode() : 0);
        result = 31 * result + (broadcasts != null ? broadcasts.hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this object.
     * When all three lists are empty, a new empty list is returned.
     */
    @Override
    public List<? extends FootprintNode> getFootprintNodes() {
        if (!ParamChecker.isEmpty(citys)) {
            return citys;
        }
        if (!ParamChecker.isEmpty(pois)) {
            return pois;
        }
        if (!ParamChecker.isEmpty(tracks)) {
            return tracks;
        }
        return new ArrayList<>();
    }

    /**
     * Prefers the server journey id. When it is empty, the method joins the current user id,
     * timeTitle and nameTitle with "|", and Java string concatenation renders a null title as the
     * text null.
     */
    @Override
    public String getLocalNodeSetId() {
        String journeyId = getJourneyId();
        return TextUtils.isEmpty(journeyId) ? IApplication.getInstance().getUserId_2() + "|" + getTimeTitle() + "|" + getNameTitle() : journeyId;
    }

    /**
     * nameTitle takes precedence over getTotalName, and timeTitle over getTimeStr. The music url
     * comes from backgroundMusicName when set, else backgroundMusicUrl. The code comes from
     * backgroundMusic when set, else backgroundMusicCode.
     */
    @Override
    public FootprintNodeOverview getFootprintNodeOverView() {
        if (footprintNodeOverview == null) {
            String title = getNameTitle();
            String publisherName = getPublisherName();
            String timeTitle = getTimeTitle();
            if (TextUtils.isEmpty(title)) {
                title = getTotalName(this);
            }

            if (TextUtils.isEmpty(timeTitle)) {
                timeTitle = getTimeStr(getStartTime(), getEndTime());
            }

            footprintNodeOverview = new FootprintNodeOverview(title, publisherName, timeTitle);
            String backgroundMusic = getBackgroundMusic();
            String musicName = getBackgroundMusicName();
            String url = TextUtils.isEmpty(musicName) ? getBackgroundMusicUrl() : musicName;
            String code = TextUtils.isEmpty(backgroundMusic) ? getBackgroundMusicCode() : backgroundMusic;

            footprintNodeOverview.setBackgroundMusicUrl(url);
            footprintNodeOverview.setBackgroundMusicCode(code);
        }
        return footprintNodeOverview;
    }

    /**
     * Returns the broadcasts list as stored, which may be null.
     */
    @Override
    public List<BroadContent> getLocalBroadContent() {
        return getBroadcasts();
    }


}
