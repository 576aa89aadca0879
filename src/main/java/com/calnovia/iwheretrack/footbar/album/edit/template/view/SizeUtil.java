/*
 * Static scaling between the 750×1049 design coordinates and the pixels of the current page.
 * initPageWidth sets the width and the ratio width/750. getFixedValue multiplies by that ratio and
 * getOriginValue divides by it. save and revert keep a stack of widths, so a caller can switch to
 * another page width and then restore the earlier one.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import com.calnovia.baseres.utils.L;

import java.util.Stack;

/**
 * 布局距离、尺寸工具类
 */

public class SizeUtil {
    private static Stack<Integer> sWidthStack = new Stack<>();
    static int sPageWidth;
    /**
     * 编辑图宽度
     */
    private static final int ORIGIN_WIDTH = 750;
    /**
     * 编辑图高度
     */
    private static final int ORIGIN_HEIGHT = 1049;
    /**
     * 缩放比例
     */
    private static float sRatio;

    private SizeUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 保存当前页width
     */
    public static void save() {
        // Pushes the width only; revert derives the ratio again from it.
        sWidthStack.push(sPageWidth);
    }

    /**
     * 退回到之前保存的宽度
     */
    public static void revert() {
        // A revert with nothing saved does nothing.
        if (sWidthStack.isEmpty()) {
            return;
        }
        Integer width = sWidthStack.pop();
        if (width == null) {
            return;
        }
        initPageWidth(width);
    }

    static void initPageWidth(int width) {
        sPageWidth = width;
        // Example: a width of 1080 gives a ratio of 1.44, so the page height is 1049 × 1.44 ≈ 1510
        // px.
        sRatio = (sPageWidth * 1f) / ORIGIN_WIDTH;
    }

    /**
     * 根据设计图的高度和当前页宽度计算页高
     */
    static int getFixedPageHeight() {
        int value;
        if (sPageWidth != 0) {
            value = (int) getFixedValue(ORIGIN_HEIGHT);
        } else {
            // -1 is returned when no width is set, which as a layout size means match parent.
            value = -1;
        }
        L.d("View宽度:" + sPageWidth + ",按View宽度修复后的页高:" + value + ",缩放比例:" + sRatio);
        return value;
    }

    /**
     * 根据缩放比例将当前页尺寸设为原始尺寸
     *
     * @param fixedValue 当前尺寸
     */
    static float getOriginValue(float fixedValue) {
        // This is the inverse of getFixedValue: with a ratio of 1.44, 144 px maps back to 100.
        return fixedValue / sRatio;
    }

    /**
     * 根据缩放比例将原始尺寸尺寸设为当前尺寸
     *
     * @param originValue 原始尺寸
     */
    static float getFixedValue(float originValue) {
        // Before initPageWidth the ratio is 0, so every scaled value is 0.
        return originValue * sRatio;
    }
}
