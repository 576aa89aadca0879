package com.calnovia.iwheretrack.footbar.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, scrolled and flung vertically; it always comes to rest with one item in
 * the middle, between two lines, and that item is the selected one.
 */
public class FixedWheelView extends View {
    /** Items shown above and below the selected one. */
    private static final int OFFSET = 2;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_FOCUS = 0xFF333333;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnWheelViewListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    /** Scroll position: the item at index i is centred when this is i * itemHeight. */
    private int scrollOffset;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean userScrolling;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public FixedWheelView(Context context) {
        this(context, null);
    }

    public FixedWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * Replaces the items and selects the given index (clamped to the list) without telling the
     * listener.
     */
    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        scroller.forceFinished(true);
        userScrolling = false;
        this.selectedIndex = clampIndex(selectedIndex);
        scrollOffset = this.selectedIndex * itemHeight;
        invalidate();
    }

    /**
     * Selects the item with this text, if present; the listener hears of it only when notify is
     * true.
     */
    public void setSelectedItem(String item, boolean notify) {
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        scroller.forceFinished(true);
        selectedIndex = index;
        scrollOffset = index * itemHeight;
        invalidate();
        if (notify && listener != null) {
            listener.onSelected(false, index, item);
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Text size in pixels; the item height follows it.
     */
    public void setTextSize(int px) {
        textPaint.setTextSize(px);
        initialLine();
        requestLayout();
    }

    /**
     * Works out the item height and the selection lines again (after a size or text change).
     */
    public void initialLine() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent, textPaint.getTextSize());
        itemHeight = Math.max(1, (int) Math.ceil(lineHeight * 2));
        scrollOffset = selectedIndex * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(item));
        }
        int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * (OFFSET * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int first = Math.max(0, scrollOffset / itemHeight - OFFSET - 1);
        int last = Math.min(items.size() - 1, scrollOffset / itemHeight + OFFSET + 1);
        for (int i = first; i <= last; i++) {
            float distance = i * itemHeight - scrollOffset;
            float alphaRatio = Math.max(0f, 1f - Math.abs(distance) / (itemHeight * (OFFSET + 1)));
            int color = Math.abs(distance) < itemHeight / 2f ? COLOR_FOCUS : COLOR_NORMAL;
            textPaint.setColor(Color.argb((int) (255 * alphaRatio), Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawText(items.get(i), centerX, centerY + distance + baselineShift, textPaint);
        }
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                userScrolling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollOffset = clampOffset((int) (scrollOffset - dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = clampOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                snap();
            }
            invalidate();
        }
    }

    /**
     * Moves to the nearest item; once at rest there, it becomes the selection.
     */
    private void snap() {
        int index = clampIndex(Math.round(scrollOffset / (float) itemHeight));
        int target = index * itemHeight;
        if (target != scrollOffset) {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
            invalidate();
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        if (userScrolling && changed && listener != null) {
            listener.onSelected(true, index, items.get(index));
        }
        userScrolling = false;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }
}
