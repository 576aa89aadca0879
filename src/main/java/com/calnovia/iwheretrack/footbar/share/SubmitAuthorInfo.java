/*
 * Plain data holder for the author's profile in a share. It keeps the user id and icon, the
 * introduction, the show photos and several profile links, all as strings, each with a getter and
 * a setter and no checks.
 */
package com.calnovia.iwheretrack.footbar.share;

/**
 * Every field stays null until its setter is called. userPhotos is a single String, not a list.
 */
public class SubmitAuthorInfo {

    // 用户id
    private String userId;
    // 用户介绍
    private String userIntroduce;
    // 用户风采照
    private String userPhotos;
    // 新浪微博链接
    private String wbLink;
    // 百度播客链接
    private String bdLink;
    // 关注链接
    private String gzLink;
    // 个人主页链接
    private String personalLink;
    // 用户头像
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIntroduce() {
        return userIntroduce;
    }

    public void setUserIntroduce(String userIntroduce) {
        this.userIntroduce = userIntroduce;
    }

    public String getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(String userPhotos) {
        this.userPhotos = userPhotos;
    }

    public String getWbLink() {
        return wbLink;
    }

    public void setWbLink(String wbLink) {
        this.wbLink = wbLink;
    }

    public String getBdLink() {
        return bdLink;
    }

    public void setBdLink(String bdLink) {
        this.bdLink = bdLink;
    }

    public String getGzLink() {
        return gzLink;
    }

    public void setGzLink(String gzLink) {
        this.gzLink = gzLink;
    }

    public String getPersonalLink() {
        return personalLink;
    }

    public void setPersonalLink(String personalLink) {
        this.personalLink = personalLink;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
