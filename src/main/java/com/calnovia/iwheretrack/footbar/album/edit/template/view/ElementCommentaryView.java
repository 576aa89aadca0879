/*
 * Shows a footprint's commentary as editable text laid out on the template's ruled lines.
 * applyElement positions the view and derives padding, line spacing, characters per line and the
 * total character limit from the element's line definitions. applyPageData fills the text from the
 * element's default value for an empty node set, or otherwise from the node's commentary. When
 * editable, a click opens EditTextActivity and registers the view on the default EventBus. The
 * matching EditEndEvent sets the new text, records it in ElementUtil and EditCacheUtil, and
 * unregisters. Both apply methods must run before clicks, since onClick and onEvent read mElement
 * and mPageData.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditCacheUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditTextActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Package: com.calnovia.iwheretrack.footbar.album.edit.template.view
 * <p>
 * ClassName: ElementCommentaryView
 * <p>
 * Description：{@link Element}专用于显示点评信息的视图
 */
public class ElementCommentaryView extends AppCompatTextView implements BaseElementView, View.OnClickListener {
    private Element mElement;

    private PageData mPageData;

    /**
     * Set only through setElementEditable; it is false by default, so clicks are ignored until it
     * is enabled.
     */
    private boolean editable;

    //所有行的文字限制最多可输入文字
    private int textLimits;

    public ElementCommentaryView(Context context) {
        super(context);

        // 设置起始位置居左、顶端对齐
        setGravity(Gravity.START | Gravity.TOP);

        setOnClickListener(this);
    }

    @Override
    public void applyElement(Element element) {
        this.mElement = element;

        // 调整View整体布局信息
        ViewHelper.adjustView(element, this);
        // 调整文字信息
        ViewHelper.adjustTextDimen(element, this);
        // 调整行信息
        adjustLineDimension(element);

    }

    @Override
    public void applyPageData(PageData data) {
        this.mPageData = data;

        // For an empty node set, a non-empty default value wins and returns early, so nothing is
        // recorded in ElementUtil or EditCacheUtil. An empty default falls through to the node's
        // commentary.
        if (Objects.equals(data.getCls(), EmptyNodeSet.class)) {
            String fixed = mElement.getDefaultElementValue();
            if (!TextUtils.isEmpty(fixed)) {
                setText(fixed);
                return;
            }
        }

        String content = data.getFootprintNode().getDataCommentary();
        setText(StringUtils.fix(content));

        // Records the displayed text so that both caches hold the page's current commentary.
        updateParamElement();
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
        // A page without a code cannot be matched to the edit result, so no editor is opened.
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }

        EditStartEvent event = new EditStartEvent();
        event.setPageCode(pageCode);
        event.setElementId(mElement.getId());
        event.setExtras1(getText().toString());
        // textLimits stays 0 when the element defines fewer than two lines.
        event.setTextLimit(textLimits);
        event.setStartType(1);

        EditTextActivity.start(getContext(), event);

        // Registration happens after the activity is started, and only once even across repeated
        // clicks.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(EditEndEvent event) {
        // ViewHelper.isDeliverResult decides whether the event belongs to this element on this
        // page; if not, the view stays registered and keeps waiting.
        if (!ViewHelper.isDeliverResult(mElement, mPageData.getPageCode(), event)) {
            return;
        }

        Object result = event.getExtras1();
        // A null or non-String result keeps the old text, but that text is still recorded.
        if (result != null && result instanceof String) {
            setText((String) result);
        }

        updateParamElement();

        // One result per click: the view stops listening until the next click.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending registration if the view leaves the window before the editor returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateParamElement() {
        String text = getText().toString();

        // 记录用户修改的点评
        ElementUtil.getInstance().put(mPageData.getPageCode(), mElement.getId(), text);

        // 添加到缓存中
        EditCacheUtil.getInstance().putCommentary(mPageData, text);
    }

    /**
     * 设置每行信息，针对文本设置
     *
     * @param element 布局元素
     */
    private void adjustLineDimension(Element element) {
        List<Element.Line> lines = element.getLines();
        // 为了计算间距，至少需要两行才可确保属性是否正确
        if (!ParamChecker.isEmpty(lines) && lines.size() > 1) {
            Element.Line firstLine = lines.get(0);
            Element.Line secondLine = lines.get(1);

            // 调整一行字数
            int charNum = secondLine.getCount();
            // Example: a second line with count 12 and five lines in total give setMaxEms(12) and
            // a limit of 60 characters.
            setMaxEms(charNum);
            //根据每行字数和行数计算出限制字数
            textLimits = charNum * lines.size();

            // 调整首行起始坐标
            int firstLineLeft = secondLine.getX();
            int firstLineTop = firstLine.getY();

            // 元素的Left和Top坐标
            int left = element.getLeft();
            int top = element.getTop();

            // 调整首行
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // Text height taken from the paint's metrics. It is read after
            // ViewHelper.adjustTextDimen has run in applyElement, so it follows the element's text
            // settings.
            int elementFlag = (int) (fontMetrics.descent - fontMetrics.ascent);

            int paddingLeft = (int) SizeUtil.getFixedValue(firstLineLeft - left);
            // Example: first line y 130 and element top 100 give SizeUtil.getFixedValue(30) minus
            // the text height as top padding. The same value is reused as bottom padding, and
            // paddingLeft as right padding. Line spacing is the scaled gap between the two lines'
            // y values minus the text height, with multiplier 1.
            int paddingTop = (int) SizeUtil.getFixedValue(firstLineTop - top) - elementFlag;

            // 调整内边距
            this.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            // 调整行间距
            setLineSpacing((int) (SizeUtil.getFixedValue(secondLine.getY() - firstLine.getY()) - elementFlag), 1);
        }
    }
}
