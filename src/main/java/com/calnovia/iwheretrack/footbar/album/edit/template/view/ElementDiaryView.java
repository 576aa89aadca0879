/*
 * Shows the footprint diary as editable text. applyElement positions and styles the view.
 * applyPageData shows the element's default value for an empty node set, or otherwise the
 * overview's diary. When editable, a click opens EditTextActivity with a 100-character limit and
 * registers the view on the default EventBus. A matching EditEndEvent sets the text, records it in
 * ElementUtil and EditCacheUtil, and unregisters. Both apply methods must run before clicks,
 * because onClick and onEvent read mElement and mPageData.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.calnovia.iwheretrack.footbar.album.edit.template.EditCacheUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditTextActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Package: com.calnovia.iwheretrack.footbar.album.edit.template.view
 * <p>
 * ClassName: ElementDiaryView
 * <p>
 * Description：{@link Element}用于显示点迹日记的视图
 */
public class ElementDiaryView extends AppCompatTextView implements BaseElementView, View.OnClickListener {
    private Element mElement;

    private PageData mPageData;

    /**
     * Stays false until setElementEditable(true); clicks are ignored in the meantime.
     */
    private boolean editable;

    public ElementDiaryView(Context context) {
        super(context);

        // 设置起始位置居左、顶端对齐
        setGravity(Gravity.START | Gravity.TOP);

        setOnClickListener(this);
    }

    @Override
    public void applyElement(Element element) {
        this.mElement = element;

        // 布局整体位置/大小信息调整
        ViewHelper.adjustView(element, this);

        // 调整字体相关信息
        ViewHelper.adjustTextDimen(element, this);
    }

    @Override
    public void applyPageData(PageData data) {
        this.mPageData = data;

        // A non-empty default value returns early; an empty one falls back to the diary.
        if (Objects.equals(data.getCls(), EmptyNodeSet.class)) {
            String fixed = mElement.getDefaultElementValue();
            if (!TextUtils.isEmpty(fixed)) {
                setText(fixed);
                return;
            }
        }
        // With no overview or an empty diary, the view keeps its current text. Nothing is recorded
        // here; the caches are only written after an edit.
        FootprintNodeOverview overview = mPageData.getFootprintNodeOverview();
        if (overview != null) {
            String diary = overview.getDiary();
            if (!TextUtils.isEmpty(diary)) {
                setText(diary);
            }
        }
    }

    @Override
    public void setElementEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onClick(View v) {
        if (!editable) {
            return;
        }

        String pageCode = mPageData.getPageCode();
        // Without a page code the edit result cannot be matched, so no editor opens.
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }

        EditStartEvent event = new EditStartEvent();
        event.setPageCode(pageCode);
        event.setElementId(mElement.getId());
        event.setExtras1(getText().toString());
        // A fixed limit, unlike the commentary view, which derives its limit from the template
        // lines.
        event.setTextLimit(100);
        event.setStartType(1);

        EditTextActivity.start(getContext(), event);

        // Registers once, after starting the editor, so repeated clicks do not subscribe twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(EditEndEvent event) {
        // Only events for this element on this page update the text and end the subscription; any
        // other event leaves the view registered.
        if (ViewHelper.isDeliverResult(mElement, mPageData.getPageCode(), event)) {
            Object result = event.getExtras1();
            // A null or non-String result keeps the old text, but that text is still recorded.
            if (result != null && result instanceof String) {
                setText((String) result);
            }

            updateParamElement();

            EventBus.getDefault().unregister(this);
        }


        // Runs for every EditEndEvent received, whether it matched or not. When ElementUtil holds
        // non-empty content for this element, that content is stored as the view tag.
        String diaryDate = ElementUtil.getInstance().getElementContent(mPageData.getPageCode(), mElement.getId());

        if (!TextUtils.isEmpty(diaryDate)) {
            setTag(diaryDate);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending subscription if the view leaves the window before the editor returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateParamElement() {
        String text = getText().toString();

        // 记录用户修改的日记
        ElementUtil.getInstance().put(mPageData.getPageCode(), mElement.getId(), text);

        // 添加到缓存中
        EditCacheUtil.getInstance().putDiary(mPageData, text);
    }
}
