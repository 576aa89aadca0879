/*
 * Static helpers that turn Style elements into child views of a FrameLayout and tune their text,
 * size and colours. parseElementViews maps each element's type code to a view class, lets the view
 * apply the element, and adds it to the parent with layout params sized by resizedLayoutParams.
 * parseCatalogView does the same for catalog entries but sets no size. Element sizes and offsets
 * pass through SizeUtil.getFixedValue, and fix turns non-positive lengths into WRAP_CONTENT. A
 * static counter, reset at the start of each parseElementViews call, numbers the photo elements of
 * one page.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.PhotoTitleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * view create helper
 */


class ViewHelper {

    private ViewHelper() {
        // Throwing blocks instantiation even through reflection; every member is static.
        throw new UnsupportedOperationException();
    }

    public static void fixEllipsis(ElementTextView tv, Element element) {
        // fix returns WRAP_CONTENT, a negative constant, for a missing or non-positive width, so
        // this check skips elements without a width.
        int reqWidth = fix(element.getWidth());
        if (reqWidth <= 0) return;
        Paint.FontMetrics fontMetrics = tv.getPaint().getFontMetrics();
        float textRealHeight = fontMetrics.descent - fontMetrics.ascent;
        // Height is at least one line of the current font, so a missing or small configured height
        // still leaves room for one line.
        int reqHeight = (int) Math.max(fix(element.getHeight()), textRealHeight);

        fixEllipsis(tv, reqWidth, reqHeight);
    }

    /**
     * parse the element list to view list, and add to the specified parent view layout.
     *
     * @param parentLayout the parent view
     * @param elements     element list to be parsed.
     *
     * @return a view list.
     */
    static List<BaseElementView> parseElementViews(FrameLayout parentLayout, List<Element> elements) {

        // Resets the shared photo counter so photo indices restart at 0 for every page parsed.
        sPhotoIndex = 0;

        List<BaseElementView> result = new ArrayList<>();
        // A null element list yields an empty list and adds nothing to the parent.
        if (elements == null) {
            return result;
        }
        for (Element element : elements) {
            BaseElementView view = parseElement(parentLayout, element);
            if (view != null) {
                result.add(view);
            }
        }

        return result;
    }

    /**
     * catalogList must be non-null; each entry gets a new view added to the parent with default
     * params.
     */
    static List<ElementCatalogView> parseCatalogView(FrameLayout parentLayout, List<Element> catalogList) {
        List<ElementCatalogView> views = new ArrayList<>();
        for (Element catalog : catalogList) {
            ElementCatalogView catalogView = new ElementCatalogView(parentLayout.getContext());
            catalogView.applyElement(catalog);
            parentLayout.addView(catalogView);
            views.add(catalogView);
        }

        return views;
    }

    /**
     * setting the text view custom properties.
     *
     * @param element element config.
     * @param textView target view.
     */
    static void adjustTextDimen(Element element, TextView textView) {
        if (element != null) {
            float fontSize = SizeUtil.getFixedValue(element.getFontSize());

            // Size is applied in raw pixels, so the user's system font scale doesn't enlarge it
            // further.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

            String textColorValue = element.getFontColor();
            // An empty or null colour falls back to dark grey; a non-empty value that
            // Color.parseColor can't read throws IllegalArgumentException.
            if (!TextUtils.isEmpty(textColorValue)) {
                textView.setTextColor(Color.parseColor(textColorValue));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    static void adjustView(Element element, View view) {
        // Sizes the view and sets its margins from the element's scaled left and top, with no page
        // origin subtracted.
        adjustSizeAndPosition(element, view, 0, 0, true);
    }

    /**
     * check the {@link EditStartEvent} is belong the specified pageCode, and element.
     *
     * @param element  the specified element.
     * @param pageCode the specified page code.
     * @param event    the target event.
     *
     * @return true for belonged, false for not.
     */

    static boolean isDeliverResult(Element element, String pageCode, EditStartEvent event) {
        // A null event or element counts as not belonging.
        if (event == null || element == null) return false;

        boolean isElementConsistent = TextUtils.equals(element.getId(), event.getElementId());
        boolean isPageConsistent = TextUtils.equals(pageCode, event.getPageCode());
        return isElementConsistent && isPageConsistent;
    }

    static int getPhotoTitleBgColor(PhotoTitleElement photoTitleElement) {

        if (photoTitleElement != null) {
            int bgColor = Color.parseColor(photoTitleElement.getBgColor());
            float alphaPer = photoTitleElement.getBgTransparency();
            // Transparency acts as a fraction of full alpha over the parsed colour: 0.5 gives
            // (int) 127.5 = 127.
            int rightColor = ColorUtils.setAlphaComponent(bgColor, (int) (255 * alphaPer));
            return rightColor;
        }

        // Black is returned only when no photo title element is given.
        return Color.BLACK;
    }


// ======================================== privates ========================================

    private static int left(Element element) {
        // Scaled left offset, truncated to whole pixels.
        return (int) SizeUtil.getFixedValue(element.getLeft());
    }

    private static int top(Element element) {
        return (int) SizeUtil.getFixedValue(element.getTop());
    }


    @Nullable
    private static BaseElementView parseElement(FrameLayout parent, Element element) {

        BaseElementView elementView = null;
        Context context = parent.getContext();
        String elementType = element.getType();
        // The element type must be non-null, since a switch on a null String throws
        // NullPointerException; an unlisted code yields null, and nothing is added to the parent.
        switch (elementType) {
            case "001":
            case "002":
            case "003":
            case "004":
            case "009":
            case "010":
                elementView = new ElementTextView(context);
                break;
            case "011":
                elementView = new ElementDiaryView(context);
                break;
            case "006":
                // Each "006" element gets the number of photo elements before it on the page; for
                // example, types "006", "001", "006" get indices 0 and 1.
                element.setPhotoIndexInPage(sPhotoIndex);
                elementView = new ElementNodeView(context);
                sPhotoIndex++;
                break;
            case "005":
                elementView = new ElementCommentaryView(context);
                break;
            case "008":
                elementView = new ElementPersonalShowView(context);
                break;
            case "007":
                elementView = new ElementMapView(context);
                break;
            default:
                break;
        }

        if (elementView != null) {
            // applyElement runs before sizing, so any font it sets is already in the paint that
            // resizedLayoutParams measures.
            elementView.applyElement(element);
            View view = (View) elementView;
            // Only width and height come from here; this path sets no margins.
            LayoutParams lp = resizedLayoutParams(element, view, true);
            parent.addView(view, lp);
        }

        return elementView;
    }

    private static void adjustSizeAndPosition(Element element, View view, int pageLeft, int pageTop, boolean adjustSize) {

        LayoutParams layoutParams = resizedLayoutParams(element, view, adjustSize);

        // Margins are the element's scaled offsets minus the page origin; adjustView passes 0 and
        // 0.
        layoutParams.leftMargin = left(element) - pageLeft;
        layoutParams.topMargin = top(element) - pageTop;

        view.setLayoutParams(layoutParams);

    }

    @NonNull
    private static LayoutParams resizedLayoutParams(Element element, View view, boolean adjustSize) {
        // A view without params gets WRAP_CONTENT FrameLayout params; existing params must already
        // be FrameLayout.LayoutParams, or the cast below fails.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        int newWidth = layoutParams.width;
        int newHeight = layoutParams.height;

        if (adjustSize) {
            if (view instanceof ElementTextView) {
                // Text views are resized only when both configured sizes are non-zero; otherwise
                // they keep their current params.
                if (element.getWidth() != 0 && element.getHeight() != 0) { //only setting for the config exist.
                    newWidth = fix(element.getWidth());
                    Paint.FontMetrics fontMetrics = ((ElementTextView) view).getPaint().getFontMetrics();

                    float realTextHeight = fontMetrics.descent - fontMetrics.ascent;
                    // Height never drops below one line; for example, a scaled height of 30 px
                    // with a 42 px line height gives 42.
                    newHeight = (int) Math.max(fix(element.getHeight()), realTextHeight);
                }
            } else {
                newWidth = fix(element.getWidth());
                newHeight = fix(element.getHeight());
            }

            if (view instanceof ElementCatalogView) {
                // Catalog views span from their own top to the bottom of the photo-title
                // background: top 100, title top 300 and background height 50 give 50 + 300 - 100
                // = 250, in scaled units.
                newHeight = fix(element.getPhotoTitle().getBgHeight()) + top(element.getPhotoTitle()) - top(element);
            }
        }


        if (adjustSize) {
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
        }

        return layoutParams;
    }

    private static int fix(int length) {
        // Zero or negative lengths mean no configured size and map to WRAP_CONTENT.
        if (length <= 0) {
            return LayoutParams.WRAP_CONTENT;
        }

        return (int) SizeUtil.getFixedValue(length);
    }

    private static void fixEllipsis(ElementTextView tv, int width, int height) {
        TextPaint textPaint = tv.getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float textRealHeight = fontMetrics.descent - fontMetrics.ascent;

        String text = tv.getText().toString();
        float textRealWidth = textPaint.measureText(text);
        // numLimit is the number of lines the full text needs at this width; numByHeight is the
        // number of lines the height allows, at least one.
        int numLimit = (int) Math.ceil((textRealWidth / width));
        int numByHeight = Math.max(1, (int) Math.floor(height / textRealHeight));

        // Example: 450 px of text in a 200 px width needs 3 lines; a 100 px height with 40 px
        // lines allows 2, so the text is cut to fit 400 px.
        if (numByHeight < numLimit) {
            float newMax = numByHeight * width;

            int textLength = text.length();

            String newText = text;
            // Drops characters from the end until the remaining text is narrower than the combined
            // width of the allowed lines; at worst it stops at the empty string.
            for (int i = textLength; i >= 0; i--) {
                newText = text.substring(0, i);
                textRealWidth = textPaint.measureText(newText);
                if (textRealWidth < newMax) {
                    break;
                }
            }


            // The last three kept characters are replaced by an ellipsis; text of three or fewer
            // characters stays as cut.
            if (newText.length() > 3) {
                newText = newText.substring(0, newText.length() - 3) + "...";
            }

            tv.setText(newText);

        } else {
            // With enough room, max lines is set to exactly the lines the text needs.
            tv.setMaxLines(numLimit);
        }
    }

    /**
     * Shared by all parses: reset in parseElementViews and advanced in parseElement for each "006"
     * element.
     */
    private static int sPhotoIndex = 0;
}
