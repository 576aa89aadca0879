/*
 * Renders one album page from its Style: ViewHelper turns the style's elements into child views,
 * and for page type "002" it also turns the catalog entries into views. showPageData then pushes
 * the PageData into each of those views. A different style removes all children and rebuilds them,
 * while an equal style keeps the existing views and only reapplies data. The editable flag goes to
 * the element views and, on page type "003" pages that hold a "004" element, decides whether an
 * overlay button is added that opens EditNodeActivity for the page's footprint node. While that
 * edit is pending, the view listens on the default EventBus for the matching EditEndEvent, swaps
 * the node through PageDataHolder and then unsubscribes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.template.EditNodeActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.PageDataHolder;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * common style view.
 */

public class StyleView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by showPageData; onClick and onEvent read its page code, so data must have been shown
     * before either runs.
     */
    private PageData mPageData;
    /**
     * Last applied style; adjustByStyle compares against it with equals to skip rebuilding, and
     * addChangeNodeButton reads its page type and elements.
     */
    private Style mStyle;
    /**
     * Views built for the current style; filled only by adjustByStyle and emptied, together with
     * all children, by clearUI.
     */
    private List<BaseElementView> mNormalElementViews = new ArrayList<>();
    private List<ElementCatalogView> mCatalogElementViews = new ArrayList<>();
    /**
     * Forwarded to the normal element views only; catalog views never receive it.
     */
    private boolean editable;

    public StyleView(@NonNull Context context) {
        super(context);
    }

    /**
     * Order matters: the style is applied first so the data reaches the views that this style
     * creates.
     */
    public void showPageData(PageData data) {
        this.mPageData = data;
        adjustByStyle(data.getStyle());
        updateUIForData(data);
    }

    private void updateUIForData(PageData data) {
        for (BaseElementView elementView : mNormalElementViews) {
            elementView.applyPageData(data);
        }

        for (ElementCatalogView catalogView : mCatalogElementViews) {
            catalogView.applyPageData(data);
        }
    }

    public void adjustByStyle(Style style) {

        // A null style forgets the stored style but leaves the current children in place, so the
        // next non-null style always rebuilds.
        if (style == null) {
            this.mStyle = null;
            return;
        }

        // Same style: the views stay as built, and only showPageData's data refresh follows.
        if (this.mStyle != null && mStyle.equals(style)) {
            return;
        }

        // Children are removed before parsing so views from the previous style don't remain under
        // the new ones.
        clearUI();
        this.mStyle = style;

        // Any unlisted page type gets no element views but still goes through the editable and
        // button steps below.
        switch (mStyle.getPageType()) {
            case "004":
            case "003":
            case "005":
            case "001":
                mNormalElementViews.addAll(ViewHelper.parseElementViews(this, mStyle.getElements()));
                break;
            case "002":
                mNormalElementViews.addAll(ViewHelper.parseElementViews(this, mStyle.getElements()));
                mCatalogElementViews.addAll(ViewHelper.parseCatalogView(this, mStyle.getCatalog()));
                break;
            default:
                break;
        }

        // Runs after parsing so the newly created element views pick up the current editable flag.
        adjustEditable();

        // Added last, so the button is the topmost child of this FrameLayout and takes touches
        // over the element views.
        addChangeNodeButton();

    }

    public void clearUI() {
        mCatalogElementViews.clear();
        mNormalElementViews.clear();

        removeAllViews();
    }

// ======================================== node alternation ========================================

    @Override
    public void onClick(View v) {
        // Without a page code or a footprint node, no edit starts and nothing is registered.
        String pageCode = mPageData.getPageCode();
        if (TextUtils.isEmpty(pageCode)) return;
        // The element id is this view's hashCode, which onEvent compares against to recognise the
        // result of this view's own edit.
        EditStartEvent event = new EditStartEvent(pageCode, String.valueOf(hashCode()), 5);
        FootprintNode node = mPageData.getFootprintNode();
        if (node == null) {
            return;
        }
        // Remembered so onEvent knows which node to replace once the new node id comes back.
        mCurrNodeId = node.getDataId();
        event.setExtras1(mCurrNodeId);
        EditNodeActivity.start(getContext(), event, mPageData.getKeyOfData(), mPageData.getCls());
        // EventBus throws when the same subscriber registers twice, so repeated clicks need this
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private String mCurrNodeId;

    @Subscribe
    public void onEvent(EditEndEvent event) {
        String pageCode = mPageData.getPageCode();

        // Both the hashCode-based id and the page code must match; results meant for other views
        // or pages are ignored, and the subscription stays active.
        boolean isDeliver = TextUtils.equals(event.getElementId(), String.valueOf(hashCode()))
                && TextUtils.equals(event.getPageCode(), pageCode);
        if (!isDeliver) {
            return;
        }

        Object extras1 = event.getExtras1();
        Object extras2 = event.getExtras2();
        // Both extras must be strings; otherwise the event is dropped without unregistering.
        if (extras1 == null || !(extras1 instanceof String)) {
            return;
        }
        if (extras2 == null || !(extras2 instanceof String)) {
            return;
        }

        // extras1 carries the replacement node id; for example, node "A" edited to "B" calls
        // changeNode("A", "B").
        PageDataHolder.getInstance().changeNode(mCurrNodeId, (String) extras1);
        EventBus.getDefault().post(new BusEvent(4));
        // Unregisters only after a delivered result, so each click handles at most one result.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending edit with no result would otherwise keep this view subscribed; the next click
        // registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


// ======================================== editable setting ========================================

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // Only the element views are updated here; the change-node button keeps reflecting the
        // flag as it was at the last style rebuild.
        this.editable = editable;
        adjustEditable();
    }

    private void adjustEditable() {
        if (mNormalElementViews != null) {
            for (BaseElementView view : mNormalElementViews) {
                view.setElementEditable(editable);
            }
        }
    }

// ======================================== change node button ========================================

    private void addChangeNodeButton() {
        boolean isNodePage = TextUtils.equals(mStyle.getPageType(), "003");
        boolean isClickElementExist = false;
        if (mStyle.getElements() != null) {
            for (Element element : mStyle.getElements()) {
                if (TextUtils.equals(element.getType(), "004")) {
                    isClickElementExist = true;
                    break;
                }
            }
        }
        // All three conditions must hold, and editable is read as it stands at rebuild time.
        boolean needAddChangeBtn = isNodePage && isClickElementExist && editable;
        if (needAddChangeBtn) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.mipmap.icon_replace_node);
            int changeBtnWidth = (int) SizeUtil.getFixedValue(getDimen(R.dimen.w100dp));
            // Height keeps a fixed 1:1.28 ratio to width; for example, a 100 px width gives a 128
            // px height.
            int changeBtnHeight = (int) (changeBtnWidth * 1.28f);
            LayoutParams lp = new LayoutParams(changeBtnWidth, changeBtnHeight);
            // Puts the button's right edge at the page width, at the top of the view, since no top
            // margin is set.
            lp.leftMargin = SizeUtil.sPageWidth - changeBtnWidth;
            addView(iv, lp);
            iv.setOnClickListener(this);
        }
    }


    private int getDimen(@DimenRes int resId) {
        // The pixel offset truncates the dimension to an int.
        return getResources().getDimensionPixelOffset(resId);
    }
}
