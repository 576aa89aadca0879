/*
 * Holds the summary of a footprint collection: total name, presenter name and total time, set by
 * the constructor, plus background music code, music URL and diary text, set later. Equality and
 * hashing use only the three constructor fields, so overviews that differ only in music or diary
 * compare equal. A static helper takes the introduction and epilogue strings from a
 * FootprintNodeSet's broad-content list.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;

import java.util.List;

/**
 * 足迹概览
 */
public class FootprintNodeOverview {

    //日志总名称
    private String totalName = "";
    //上传者名称
    private String presenterName = "";
    //日记持续的总时间
    private String totalTime = "";
    //背景音乐编码
    private String backgroundMusicCode = "";
    //背景音乐网络地址
    private String backgroundMusicUrl = "";
    //日记
    private String diary;

    /**
     * The arguments replace the empty-string defaults, so passing null leaves a field null; equals
     * and hashCode both handle null fields.
     */
    public FootprintNodeOverview(String totalName, String presenterName, String totalTime) {
        this.totalName = totalName;
        this.presenterName = presenterName;
        this.totalTime = totalTime;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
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

    public String getTotalName() {
        return totalName;
    }

    public void setTotalName(String totalName) {
        this.totalName = totalName;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Compares totalName, presenterName and totalTime null-safely and ignores diary and both music
     * fields, keeping the same field set as hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FootprintNodeOverview that = (FootprintNodeOverview) o;

        if (totalName != null ? !totalName.equals(that.totalName) : that.totalName != null)
            return false;
        if (presenterName != null ? !presenterName.equals(that.presenterName) : that.presenterName != null)
            return false;
        return totalTime != null ? totalTime.equals(that.totalTime) : that.totalTime == null;

    }

    /**
     * Combines the same three fields as equals with multiplier 31 and 0 for null, so equal
     * overviews get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = totalName != null ? totalName.hashCode() : 0;
        result = 31 * result + (presenterName != null ? presenterName.hashCode() : 0);
        result = 31 * result + (totalTime != null ? totalTime.hashCode() : 0);
        return result;
    }

    /**
     * Lists only the three identity fields; music and diary are left out.
     */
    @Override
    public String toString() {
        return "FootprintNodeOverview{" +
                "totalName='" + totalName + '\'' +
                ", presenterName='" + presenterName + '\'' +
                ", totalTime='" + totalTime + '\'' +
                '}';
    }

    /**
     * 获取源数据与成品数据之间的前言与后记数据
     */
    public static String[] getIntroduceAndEpilogue(FootprintNodeSet data) {
        // Both slots start as empty strings, so callers always get a two-element array, even when
        // data is null or has no broad content.
        String[] datas = new String[]{"", ""};
        if (data != null && !ParamChecker.isEmpty(data.getLocalBroadContent())) {
            List<BroadContent> broadContentList = data.getLocalBroadContent();
            // The first entry is read as the introduction and the last as the epilogue. A
            // single-entry list [A] therefore yields {A, A}.
            datas[0] = broadContentList.get(0).getContent();
            datas[1] = broadContentList.get(broadContentList.size() - 1).getContent();
        }
        return datas;
    }


}
