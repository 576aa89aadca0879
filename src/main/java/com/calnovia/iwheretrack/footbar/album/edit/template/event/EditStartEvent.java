/*
 * A mutable holder describing an edit that has started: which page and element is being edited,
 * what kind of edit it is, an optional text limit, and three untyped extra slots that the sender
 * and receiver must agree on.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.event;

public class EditStartEvent {
    public @interface StartType {}
    /**
     * The start-type values are 1, 2 and 5; the two-argument and no-argument constructors leave
     * startType at 0, which matches none of them.
     */
    public static final int TYPE_TEXT_EDIT = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_NODE_CHANGE = 5;
    private String pageCode;
    private String elementId;
    @StartType private int startType;
    private Object extras1;
    private Object extras2;
    private Object extras3;
    /**
     * Defaults to 0 when it is never set.
     */
    private int textLimit;

    public EditStartEvent(String pageCode, String elementId, int startType) {
        this.pageCode = pageCode;
        this.elementId = elementId;
        this.startType = startType;
    }

    public EditStartEvent() {
    }

    public EditStartEvent(String pageCode, String elementId) {
        this.pageCode = pageCode;
        this.elementId = elementId;
    }

    public Object getExtras2() {
        return extras2;
    }

    public void setExtras2(Object extras2) {
        this.extras2 = extras2;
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

    @StartType
    public int getStartType() {
        return startType;
    }

    public void setStartType(@StartType int startType) {
        this.startType = startType;
    }

    public Object getExtras1() {
        return extras1;
    }

    public void setExtras1(Object extras1) {
        this.extras1 = extras1;
    }

    public int getTextLimit() {
        return textLimit;
    }

    public void setTextLimit(int textLimit) {
        this.textLimit = textLimit;
    }

    @Override
    public String toString() {
        return "EditStartEvent{" +
                "pageCode='" + pageCode + '\'' +
                ", elementId='" + elementId + '\'' +
                ", startType=" + startType +
                ", extras1=" + extras1 +
                ", extras2=" + extras2 +
                ", textLimit=" + textLimit +
                '}';
    }

    public Object getExtras3() {
        return extras3;
    }

    public void setExtras3(Object extras3) {
        this.extras3 = extras3;
    }
}
