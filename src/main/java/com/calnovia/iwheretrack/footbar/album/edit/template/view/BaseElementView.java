package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;

/**
 * 类说明：基础布局元素视图
 *
 */
public interface BaseElementView {

    /**
     * 应用布局元素定义到视图
     *
     * @param element 布局元素
     */
    void applyElement(Element element);

    /**
     * 应用本地数据到视图
     *
     * @param data 本地数据
     */
    void applyPageData(PageData data);

    /**
     * 设置布局元素是否可编辑，可编辑状态下允许和用户交互
     *
     * @param editable 是否可编辑
     */
    void setElementEditable(boolean editable);
}
