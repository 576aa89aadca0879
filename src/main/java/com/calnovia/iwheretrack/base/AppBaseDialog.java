/*
 * Base dialog that inflates the subclass layout in its constructor, then runs initSetting before
 * initView during onCreate. It also offers helpers to resize the window to the screen or anchor it
 * to the bottom.
 */
package com.calnovia.iwheretrack.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.iwheretrack.R;

public abstract class AppBaseDialog extends Dialog implements View.OnClickListener {

    public AppBaseDialog(Context context) {
        this(context, R.style.AppDialogStyle);
    }

    /**
     * getLayoutResId is called here, from the constructor, before subclass field initializers run,
     * so it must not depend on instance fields.
     */
    public AppBaseDialog(Context context, int theme) {
        super(context, theme);
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetting();
        initView();
    }

    /**
     * Subclasses may override this to change behaviour. By default, a tap outside the dialog
     * cancels it.
     */
    protected void initSetting() {
        setCanceledOnTouchOutside(true);
    }

    protected abstract void initView();

    protected final void setFullScreenSize(boolean isWidthFullScreen, boolean isHeightFullScreen) {
        setFullScreenSize(isWidthFullScreen, isHeightFullScreen, true);
    }

    /**
     * Each flag only replaces its own dimension. With a 1920 px screen height and a 72 px status
     * bar, the height becomes 1848 unless the subtraction is turned off. Returns without effect
     * when there is no window.
     */
    protected final void setFullScreenSize(boolean isWidthFullScreen, boolean isHeightFullScreen, boolean isNeedSubtractStatusBarHeight) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (isWidthFullScreen) {
            attributes.width = ScreenUtil.getScreenWidth(getContext());
        }
        if (isHeightFullScreen) {
            attributes.height = ScreenUtil.getScreenHeight(getContext());
            if (isNeedSubtractStatusBarHeight) {
                attributes.height -= ScreenUtil.getStatusBarHeight(getContext());
            }
        }
        window.setAttributes(attributes);
    }

    protected final void setAtBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Empty default so subclasses only override this when they register click handlers.
     */
    @Override
    public void onClick(View v) {

    }
}
