/*
 * TextView for one text element of a page template. applyElement sizes and places it and chooses
 * editability by type: "001" and "002" get limits of 9 and 6 characters and a click listener, and
 * other types stay fixed. applyPageData shows either the template default for an empty node set or
 * the content from ElementUtil. A tap while editable opens EditTextActivity with the current text
 * and limit, then subscribes to EventBus. A matching EditEndEvent carrying a String sets the text,
 * caches it in EditCacheUtil by type, records it in ElementUtil and unsubscribes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.calnovia.iwheretrack.footbar.album.edit.template.EditCacheUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditTextActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文字类型元素
 */

public class ElementTextView extends AppCompatTextView implements BaseElementView, View.OnClickListener {
    private PageData mPageData;
    private Element mElement;
    /**
     * The limit is passed to the text editor through the start event.
     */
    private int textLimit;// 长度限制
    private boolean editable;

    public ElementTextView(Context context) {
        super(context);
        setIncludeFontPadding(false);
    }

    @Override
    public void applyElement(Element element) {
        this.mElement = element;
        ViewHelper.adjustTextDimen(mElement, this);
        ViewHelper.adjustView(mElement, this);

        switch (mElement.getType()) {
            case "001": // 头图标题
                textLimit = 9;
                setOnClickListener(this);
                break;
            case "002": // 描述人
                textLimit = 6;
                setOnClickListener(this);
                break;
            default: // 固定内容
                // With no listener, taps on fixed-content types do nothing.
                setOnClickListener(null);
        }
    }

    @Override
    public void applyPageData(PageData pageData) {
        this.mPageData = pageData;

        // A non-empty default returns before updateParamElement, so the default is not recorded;
        // an empty default falls through to the normal content lookup.
        if (Objects.equals(pageData.getCls(), EmptyNodeSet.class)) {
            String defaultElementValue = mElement.getDefaultElementValue();
            if (!TextUtils.isEmpty(defaultElementValue)) {
                setText(defaultElementValue);
                ViewHelper.fixEllipsis(this, mElement);
                return;
            }
        }

        setText(ElementUtil.getTextElementContent(mElement, pageData));
        ViewHelper.fixEllipsis(this, mElement);
        // The shown text is recorded under the page code and element id.
        updateParamElement();
    }

    @Override
    public void setElementEditable(boolean canEdit) {
        this.editable = canEdit;
    }

    @Override
    public void onClick(View v) {
        if (!editable) {
            return;
        }

        switch (mElement.getType()) {
            case "001":
            case "002":
                String pageCode = mPageData.getPageCode();
                // Without a page code there is nothing to key the edit by, so no editor is opened.
                if (TextUtils.isEmpty(pageCode)) {
                    return;
                }
                // 开启编辑
                EditStartEvent event = new EditStartEvent(pageCode,
                        mElement.getId(), 1);
                // The current text and the type's limit go to the editor in the event.
                event.setExtras1(getText().toString());
                event.setTextLimit(textLimit);
                EditTextActivity.start(getContext(), event);

                // Checking first avoids a second register call on repeated taps.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(EditEndEvent event) {
        // 判断是否是从此View开启编辑
        boolean deliverResult = ViewHelper.isDeliverResult(mElement, mPageData.getPageCode(), event);
        if (deliverResult) {
            Object extras = event.getExtras1();
            // A non-String result leaves the text unchanged, but the view still unregisters below.
            if (extras != null && extras instanceof String) {
                // 将文本返回给元素控件设置
                String newText = (String) extras;
                setText(newText);

                // 在EditCacheUtil中存一份更新后的值
                switch (mElement.getType()) {
                    case "001":
                        EditCacheUtil.getInstance().putTotalName(mPageData, newText);
                        break;
                    case "002":
                        EditCacheUtil.getInstance().putPresenter(mPageData, newText);
                        break;
                }

                // 将文本添加到参数元素中
                updateParamElement();
            }
            // Unregisters after one result for this view, whatever its type.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateParamElement() {
        ElementUtil.getInstance().put(
                mPageData.getPageCode(), mElement.getId(), getText().toString());
    }


}
