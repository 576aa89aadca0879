/*
 * Stand-in for com.github.chrisbanes.photoview.OnMatrixChangedListener (PhotoView), which no
 * registry here serves: told whenever a PhotoView's display matrix changes.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /** @param rect the drawable's bounds in view coordinates after the change */
    void onMatrixChanged(RectF rect);
}
