/*
 * A mutable bean for a journey's supplementary details and its author: user id, intro essay,
 * several link fields, server status and error strings, and an image list. Equality and hashing
 * cover all ten fields. asParam copies the fields onto a SubmitAuthorInfo, joins the images into
 * one string, and serializes the result to JSON with fastjson for upload.
 */
package com.calnovia.iwheretrack.footbar.share;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Objects;

/**
 * 整个游记的补充信息同时也包含了作者的信息
 */
public class AuthorInfo {
    private String userId;
    private String essay;
    private String authorUrl;
    private String weiboUrl;
    private String homeUrl;
    private String gzhUrl;
    private String baiduUrl;
    private String server_error;
    private String server_status;
    /**
     * The list is held by reference: setImgs stores the caller's list and getImgs hands it back,
     * so edits made elsewhere (for example by FootInfo.removePhoto or Model.updateAuthorPhoto)
     * show up here and in asParam.
     */
    private List<String> imgs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEssay() {
        return essay;
    }

    public void setEssay(String essay) {
        this.essay = essay;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getGzhUrl() {
        return gzhUrl;
    }

    public void setGzhUrl(String gzhUrl) {
        this.gzhUrl = gzhUrl;
    }

    public String getBaiduUrl() {
        return baiduUrl;
    }

    public void setBaiduUrl(String baiduUrl) {
        this.baiduUrl = baiduUrl;
    }

    public String getServer_error() {
        return server_error;
    }

    public void setServer_error(String server_error) {
        this.server_error = server_error;
    }

    public String getServer_status() {
        return server_status;
    }

    public void setServer_status(String server_status) {
        this.server_status = server_status;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthorInfo author = (AuthorInfo) o;
        // imgs is compared with List.equals, so the same images in a different order make two
        // objects unequal.
        return Objects.equals(userId, author.userId) &&
                Objects.equals(essay, author.essay) &&
                Objects.equals(authorUrl, author.authorUrl) &&
                Objects.equals(weiboUrl, author.weiboUrl) &&
                Objects.equals(homeUrl, author.homeUrl) &&
                Objects.equals(gzhUrl, author.gzhUrl) &&
                Objects.equals(baiduUrl, author.baiduUrl) &&
                Objects.equals(server_error, author.server_error) &&
                Objects.equals(server_status, author.server_status) &&
                Objects.equals(imgs, author.imgs);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same fields as equals and changes whenever imgs is edited, so
        // an instance should not be mutated while it sits in a hash-based collection.
        return Objects.hash(userId, essay, authorUrl, weiboUrl, homeUrl, gzhUrl, baiduUrl, server_error, server_status, imgs);
    }

    /**
     * 将这个对象转换成上传的参数
     */
    public String asParam() {
        SubmitAuthorInfo author = new SubmitAuthorInfo();
        author.setBdLink(getBaiduUrl());
        author.setGzLink(getGzhUrl());
        author.setPersonalLink(getHomeUrl());
        author.setWbLink(getWeiboUrl());
        author.setUserId(getUserId());
        author.setUserIntroduce(getEssay());
        StringBuilder sb = new StringBuilder("");
        if (imgs != null) {
            // This removes only the first "EMPTY" entry, and it removes it from the held list
            // itself, so getImgs no longer returns it after asParam runs.
            imgs.remove("EMPTY");
            // The images are joined with "|" and no separator follows the last one: ["a","b","c"]
            // becomes "a|b|c", one image gives "a", and a null or empty list gives "".
            for (int i = 0; i < imgs.size(); i++) {
                if (i == imgs.size() - 1){
                    sb.append(imgs.get(i));
                }else {
                    sb.append(imgs.get(i));
                    sb.append("|");
                }
            }
        }
        author.setUserPhotos(sb.toString());

        return JSON.toJSONString(author);
    }
}
