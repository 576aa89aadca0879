/*
 * Draws a translucent dark overlay across its own bounds, with holes cut where the given views
 * sit, and turns short taps inside the remaining overlay into clicks. setAlphaView stores the
 * views and builds the cut-out region at once, or after the first view's next global layout if
 * that view has no width yet. The region and its boundary path are then shared by onDraw and the
 * touch checks. The layer hides itself after its own first layout, so it stays gone until show()
 * is called.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

public class AlphaLayer extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A press held longer than this many milliseconds between down and up is not treated as a
     * click.
     */
    private static final long LONG_PRESS_DURATION = ViewConfiguration.getLongPressTimeout();
    private static final boolean DEBUG = false;

    private Paint paint = new Paint();

    private View[] views;
    private Path boundaryPath;
    private Point downPoint = new Point();
    private Point upPoint = new Point();
    private long lastDownTime;//ms
    private boolean showing;

    //<editor-fold desc="以下为自定义点击">
    private Region mainRegion = new Region();
    private int scaledTouchSlop;
    //</editor-fold desc="以上为自定义点击">

    public AlphaLayer(Context context) {
        super(context);
        init();
    }

    public AlphaLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        log("onDraw layer");
        if (boundaryPath != null) {
            paint.setColor(Color.parseColor("#88000000"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(boundaryPath, paint);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        log("show alpha layer");
        showing = true;
        setVisibility(VISIBLE);
        if (getWidth() == 0) {//如果没有宽度也就是当前初始化动画效果后还未布局，那么此时setAlphaViews还没有被调用，需要提前调用
            setAlphaView(views);
        }
        invalidate();
    }

    public void dismiss() {
        log("dismiss alpha layer");
        showing = false;
        setVisibility(GONE);
        invalidate();
    }

    public void setAlphaView(View... views) {
        log("setAlphaView");
        if (views == null) {
            return;
        }
        this.views = views;
        View rootView = views[0];
        // A first view with zero width has not been laid out, so its screen position is not yet
        // valid; the path is built at its next global layout instead.
        if (rootView.getWidth() == 0) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        } else {
            assignmentBoundaryPath(views);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("onTouchEvent:down");
                lastDownTime = System.currentTimeMillis();
                downPoint.set((int) event.getX(), (int) event.getY());
                // A down inside the overlay while showing is consumed, so the matching up event is
                // delivered here.
                if (isShowing() && pointInValidArea(downPoint)) {
                    log("is my event,cost touch event");
                    return true;
                }
            case MotionEvent.ACTION_UP:
                log("onTouchEvent:up");
                upPoint.set((int) event.getX(), (int) event.getY());
                // Example: down at (10,10) and up at (13,14) are 5 px apart, which counts as
                // movement only if 5 exceeds the scaled touch slop.
                boolean movedYes = getDistance(downPoint, upPoint) > scaledTouchSlop;
                boolean isLongPressed = (System.currentTimeMillis() - lastDownTime) > LONG_PRESS_DURATION;
                boolean inValidArea = pointInValidArea(upPoint);
                // A click needs all three conditions: small movement, a short press and an up
                // point inside the overlay; otherwise the method returns false.
                if (!movedYes && !isLongPressed && inValidArea) {
                    if (isShowing()) {
                        log("is my event,can perform click");
                        return performClick();
                    } else {
                        return false;
                    }
                }
                break;
        }
        return false;
    }

    public double getDistance(Point p1, Point p2) {
        double x = Math.abs(p1.x - p2.x);
        double y = Math.abs(p1.y - p2.y);
        return Math.hypot(x, y);
    }

    /**
     * Runs once: after the layer's first layout it hides itself and unregisters, so later layouts
     * leave visibility to show and dismiss.
     */
    @Override
    public void onGlobalLayout() {
        setVisibility(GONE);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    private void init() {
        scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void assignmentBoundaryPath(View[] views) {
        log("assignmentBoundaryPath");
        // Rebuilt from the full layer bounds on every call, so holes from earlier calls do not
        // accumulate.
        mainRegion.set(0, 0, getWidth(), getHeight());
        int[] layerLocation = new int[2];
        getLocationOnScreen(layerLocation);
        for (View view : views) {
            Rect rect = new Rect();
            int[] locationOnScreen = new int[2];
            view.getLocationOnScreen(locationOnScreen);
            // 以本View在屏幕中的位置为基准，计算被挖空区域
            rect.set(locationOnScreen[0] - layerLocation[0],
                    locationOnScreen[1] - layerLocation[1],
                    locationOnScreen[0] + view.getWidth() - layerLocation[0],
                    locationOnScreen[1] + view.getHeight() - layerLocation[1]);
            // Example: a layer at screen (0,100) and a 50x30 view at (20,150) give the rectangle
            // (20,50)-(70,80), which is removed from the region.
            mainRegion.op(rect, Region.Op.DIFFERENCE);
        }
        boundaryPath = mainRegion.getBoundaryPath();
        invalidate();
    }

    /**
     * Waits for the first target view's layout, builds the path from the array stored at that
     * moment, then unregisters itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            assignmentBoundaryPath(views);
            views[0].getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        }
    };

    /**
     * Null points are rejected; otherwise true only for points on the overlay, never inside a
     * cut-out.
     */
    private boolean pointInValidArea(Point p) {
        return p != null && mainRegion.contains(p.x, p.y);
    }

    /**
     * The body is empty, so every log message is discarded.
     */
    private void log(String msg) {
    }
}
