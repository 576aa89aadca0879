package com.calnovia.iwheretrack.footbar.common.bean.style;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Objects;

/**
 * One element of a template page. Type: "001" title, "002" presenter, "003" total time, "004" node
 * title, "005" commentary, "006" photo, "007" map, "008" personal show, "009" node time, "010"
 * fixed text, "011" diary. Position and size are in design units of a 750 x 1049 page.
 * Equality covers the template values only, not the local state (photo id, default value).
 */
public class Element {
    private String id;
    private String type;
    private int left;
    private int top;
    private int width;
    private int height;
    private int fontSize;
    /**
     * "#rrggbb"
     */
    private String fontColor;
    private List<Line> lines;
    private PhotoTitleElement photoTitle;

    @JSONField(serialize = false, deserialize = false)
    private String photoId;
    @JSONField(serialize = false, deserialize = false)
    private String defaultElementValue;
    @JSONField(serialize = false, deserialize = false)
    private int photoIndexInPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public PhotoTitleElement getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(PhotoTitleElement photoTitle) {
        this.photoTitle = photoTitle;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getPhotoId() {
        return photoId;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getDefaultElementValue() {
        return defaultElementValue;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setDefaultElementValue(String defaultElementValue) {
        this.defaultElementValue = defaultElementValue;
    }

    /**
     * Index of this photo element among the photo elements of its page.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setPhotoIndexInPage(int photoIndexInPage) {
        this.photoIndexInPage = photoIndexInPage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Element element = (Element) o;
        return left == element.left && top == element.top && width == element.width
                && height == element.height && fontSize == element.fontSize
                && Objects.equals(id, element.id) && Objects.equals(type, element.type)
                && Objects.equals(fontColor, element.fontColor)
                && Objects.equals(lines, element.lines)
                && Objects.equals(photoTitle, element.photoTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, left, top, width, height, fontSize, fontColor, lines, photoTitle);
    }

    /**
     * One text line of a commentary element: its character count and start point.
     */
    public static class Line {
        private int count;
        private int x;
        private int y;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Line line = (Line) o;
            return count == line.count && x == line.x && y == line.y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(count, x, y);
        }
    }
}
