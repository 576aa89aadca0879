/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView, which no registry here serves,
 * written from the app's callers: an ImageView that fits its drawable by its scale type and lets
 * the user zoom (pinch, double tap) and move the image while zoomable. Its display matrix can be
 * read (getImageMatrix) and set (setImageMatrix), and each change is reported to the
 * OnMatrixChangedListener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable into the view as the scale type asks. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and move, applied after the base. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private OnMatrixChangedListener onMatrixChangedListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getSuppScale();
                if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getSuppScale();
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        onMatrixChangedListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its own matrix; the scale type only sets the base fit.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(ScaleType.MATRIX);
            return;
        }
        this.scaleType = scaleType;
        if (drawMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /** The matrix the drawable is drawn with. */
    @Override
    public Matrix getImageMatrix() {
        return drawMatrix;
    }

    /** Makes the drawable be drawn with this matrix; it counts as the user's zoom and move. */
    @Override
    public void setImageMatrix(Matrix matrix) {
        if (drawMatrix == null) {
            super.setImageMatrix(matrix);
            return;
        }
        Matrix inverse = new Matrix();
        if (baseMatrix.invert(inverse)) {
            suppMatrix.set(inverse);
            suppMatrix.postConcat(matrix);
        } else {
            suppMatrix.set(matrix);
        }
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void resetMatrix() {
        // The field initialisers have not run yet when ImageView's constructor sets a drawable.
        if (drawMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    private float getSuppScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float scale;
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
                    break;
                case CENTER_CROP:
                    scale = Math.max(viewWidth / dw, viewHeight / dh);
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
                    break;
                case CENTER_INSIDE:
                    scale = Math.min(1f, Math.min(viewWidth / dw, viewHeight / dh));
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
                    break;
                default:
                    Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
                    if (scaleType == ScaleType.FIT_START) {
                        fit = Matrix.ScaleToFit.START;
                    } else if (scaleType == ScaleType.FIT_END) {
                        fit = Matrix.ScaleToFit.END;
                    } else if (scaleType == ScaleType.FIT_XY) {
                        fit = Matrix.ScaleToFit.FILL;
                    }
                    baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight), fit);
                    break;
            }
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        super.setImageMatrix(drawMatrix);
        invalidate();
        Drawable drawable = getDrawable();
        if (onMatrixChangedListener != null && drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            onMatrixChangedListener.onMatrixChanged(rect);
        }
    }
}
