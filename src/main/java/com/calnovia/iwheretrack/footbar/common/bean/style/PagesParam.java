package com.calnovia.iwheretrack.footbar.common.bean.style;

/**
 * The content of one element of one page, as sent in the "pages" param and read back from a saved
 * album.
 */
public class PagesParam {
    private String pageCode;
    private String elementId;
    private String elementContent;

    public PagesParam() {
    }

    public PagesParam(String pageCode, String elementId) {
        this.pageCode = pageCode;
        this.elementId = elementId;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementContent() {
        return elementContent;
    }

    public void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }
}
