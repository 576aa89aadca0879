package com.calnovia.iwheretrack.footbar.common.bean.style;

import java.util.List;
import java.util.Objects;

/**
 * One page style of a template. Page type: "001" cover, "002" catalog, "003" node page, "004" back
 * cover, "005" diary. Node pages of one footprint share a page group.
 */
public class Style {
    private String pageType;
    private String pageCode;
    private String pageGroup;
    /**
     * Background image url.
     */
    private String img;
    private List<Element> elements;
    private List<Element> catalog;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageGroup() {
        return pageGroup;
    }

    public void setPageGroup(String pageGroup) {
        this.pageGroup = pageGroup;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<Element> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<Element> catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Style style = (Style) o;
        return Objects.equals(pageType, style.pageType) && Objects.equals(pageCode, style.pageCode)
                && Objects.equals(pageGroup, style.pageGroup) && Objects.equals(img, style.img)
                && Objects.equals(elements, style.elements) && Objects.equals(catalog, style.catalog);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageType, pageCode, pageGroup, img, elements, catalog);
    }
}
