/*
 * Describes one book page: the Style that lays it out, and either a single FootprintNode for a
 * content page or an ordered Element-to-node map for a catalog page. It also carries the overview
 * and a flag marking the first page of a group. keyOfData and cls record which node and which
 * node-set implementation the page came from. equals, hashCode and toString cover only style,
 * node, catalog map and overview.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;

import java.util.LinkedHashMap;

/**
 * 解析后的Style数据与FptNode按比例填充
 */
public class PageData {
    //true时，表示这一页书的数据是数据分组后的第一个页面,目录页面是false
    private boolean isFirstPageOfGroup;

    //此单页书的数据来自哪一个Node数据
    private String keyOfData;
    /**
     * The FootprintNodeSet implementation the page's data came from; it is left out of equals,
     * hashCode and toString.
     */
    private Class<? extends FootprintNodeSet> cls;
    //页面样式
    private Style style;
    //有数据的Node页面
    private FootprintNode footprintNode;
    //目录页面的列表
    private LinkedHashMap<Element, FootprintNode> catalogData;
    //足迹概览
    private FootprintNodeOverview footprintNodeOverview;

    public boolean isFirstPageOfGroup() {
        return isFirstPageOfGroup;
    }

    public void setFirstPageOfGroup(boolean firstPageOfGroup) {
        isFirstPageOfGroup = firstPageOfGroup;
    }

    public FootprintNodeOverview getFootprintNodeOverview() {
        return footprintNodeOverview;
    }

    public void setFootprintNodeOverview(FootprintNodeOverview footprintNodeOverview) {
        this.footprintNodeOverview = footprintNodeOverview;
    }

    public String getKeyOfData() {
        return keyOfData;
    }

    public void setKeyOfData(String keyOfData) {
        this.keyOfData = keyOfData;
    }

    public Class<? extends FootprintNodeSet> getCls() {
        return cls;
    }

    public void setCls(Class<? extends FootprintNodeSet> cls) {
        this.cls = cls;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public FootprintNode getFootprintNode() {
        return footprintNode;
    }

    public void setFootprintNode(FootprintNode footprintNode) {
        this.footprintNode = footprintNode;
    }

    public LinkedHashMap<Element, FootprintNode> getCatalogData() {
        return catalogData;
    }

    public void setCatalogData(LinkedHashMap<Element, FootprintNode> catalogData) {
        this.catalogData = catalogData;
    }

    /**
     * Reads the page code from the style, so style must be set first or this throws
     * NullPointerException. It is excluded from JSON, so fastjson does not call it during
     * serialization.
     */
    @JSONField(serialize = false)
    public String getPageCode() {
        return getStyle().getPageCode();
    }

    @Override
    public String toString() {
        return "PageData{" +
                "style=" + style +
                ", footprintNode=" + footprintNode +
                ", catalogData=" + catalogData +
                ", footprintNodeOverview=" + footprintNodeOverview +
                '}';
    }

    /**
     * Compares style, node, catalog map and overview null-safely; isFirstPageOfGroup, keyOfData
     * and cls are ignored. LinkedHashMap equality ignores entry order, so two catalogs with the
     * same pairs in different order are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageData pageData = (PageData) o;

        if (style != null ? !style.equals(pageData.style) : pageData.style != null) return false;
        if (footprintNode != null ? !footprintNode.equals(pageData.footprintNode) : pageData.footprintNode != null)
            return false;
        if (catalogData != null ? !catalogData.equals(pageData.catalogData) : pageData.catalogData != null)
            return false;
        return footprintNodeOverview != null ? footprintNodeOverview.equals(pageData.footprintNodeOverview) : pageData.footprintNodeOverview == null;

    }

    /**
     * Uses the same four fields as equals, with multiplier 31 and 0 for null.
     */
    @Override
    public int hashCode() {
        int result = style != null ? style.hashCode() : 0;
        result = 31 * result + (footprintNode != null ? footprintNode.hashCode() : 0);
        result = 31 * result + (catalogData != null ? catalogData.hashCode() : 0);
        result = 31 * result + (footprintNodeOverview != null ? footprintNodeOverview.hashCode() : 0);
        return result;
    }
}
