package com.calnovia.iwheretrack.footbar.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 模版页指示器：一条横向轨道，按页数等分，高亮当前页所在的一段
 */

public class TemplateIndicatorView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int itemCount;
    private int selectIndex;

    public TemplateIndicatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public TemplateIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        selectPaint.setColor(Color.parseColor("#FF5938"));
    }

    /**
     * 绑定横向翻页列表，列表停在哪一页，指示器就高亮哪一页
     */
    public void bindHorizontalPageSnapRecyclerView(final RecyclerView recyclerView, final PagerSnapHelper snapHelper) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateSelectIndex(rv, snapHelper);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectIndex(rv, snapHelper);
                }
            }
        });
    }

    private void updateSelectIndex(RecyclerView rv, PagerSnapHelper snapHelper) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager == null) return;
        View snapView = snapHelper.findSnapView(manager);
        if (snapView == null) return;
        int position = manager.getPosition(snapView);
        if (position != RecyclerView.NO_POSITION && position != selectIndex) {
            selectIndex = position;
            invalidate();
        }
    }

    public void setItemCount(int count) {
        itemCount = Math.max(0, count);
        if (selectIndex >= itemCount) {
            selectIndex = Math.max(0, itemCount - 1);
        }
        invalidate();
    }

    /**
     * @return 当前页的位置
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        rect.set(left, top, left + width, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (itemCount <= 0) return;
        float segment = width / itemCount;
        rect.set(left + segment * selectIndex, top, left + segment * (selectIndex + 1), bottom);
        canvas.drawRoundRect(rect, radius, radius, selectPaint);
    }
}
