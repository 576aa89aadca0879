package com.calnovia.iwheretrack.myinfo.been;

import java.util.List;

/**
 * Personal card as returned by getPersonalCard, read from the top level of the reply: authorUrl,
 * essay, gzhUrl, weiboUrl, baiduUrl, homeUrl and the image URLs in imgs.
 */
public class PersonalCardBeen {
    private String authorUrl;
    private String essay;
    private String gzhUrl;
    private String weiboUrl;
    private String baiduUrl;
    private String homeUrl;
    private List<String> imgs;

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getEssay() {
        return essay;
    }

    public void setEssay(String essay) {
        this.essay = essay;
    }

    public String getGzhUrl() {
        return gzhUrl;
    }

    public void setGzhUrl(String gzhUrl) {
        this.gzhUrl = gzhUrl;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    public String getBaiduUrl() {
        return baiduUrl;
    }

    public void setBaiduUrl(String baiduUrl) {
        this.baiduUrl = baiduUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
