package com.calnovia.iwheretrack.footbar.common.bean.style;

import java.util.Objects;

/**
 * The caption of a photo or catalog element, drawn on a background box of its own colour and
 * transparency (0..1).
 */
public class PhotoTitleElement extends Element {
    /**
     * "#rrggbb"
     */
    private String bgColor;
    private float bgTransparency;
    private int bgLeft;
    private int bgTop;
    private int bgHeight;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public float getBgTransparency() {
        return bgTransparency;
    }

    public void setBgTransparency(float bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    public int getBgLeft() {
        return bgLeft;
    }

    public void setBgLeft(int bgLeft) {
        this.bgLeft = bgLeft;
    }

    public int getBgTop() {
        return bgTop;
    }

    public void setBgTop(int bgTop) {
        this.bgTop = bgTop;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PhotoTitleElement that = (PhotoTitleElement) o;
        return Float.compare(that.bgTransparency, bgTransparency) == 0 && bgLeft == that.bgLeft
                && bgTop == that.bgTop && bgHeight == that.bgHeight
                && Objects.equals(bgColor, that.bgColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), bgColor, bgTransparency, bgLeft, bgTop, bgHeight);
    }
}
