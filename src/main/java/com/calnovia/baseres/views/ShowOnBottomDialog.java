package com.calnovia.baseres.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Full-screen dialog that shows one inflated view at a gravity (the bottom by default) over a
 * dimmed background. A tap on the background beside the view cancels the dialog unless
 * setOutSideCancleAble(false) was called.
 */
public class ShowOnBottomDialog extends Dialog {
    private final FrameLayout mRoot;
    private View mShowView;
    private int mGravity = Gravity.BOTTOM;
    private boolean mOutSideCancelAble = true;

    public ShowOnBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new FrameLayout(context);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutSideCancelAble) {
                    cancel();
                }
            }
        });
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Inflates the layout as the dialog's content, replacing an earlier one.
     */
    public void setShowView(int layoutId) {
        mRoot.removeAllViews();
        mShowView = LayoutInflater.from(getContext()).inflate(layoutId, mRoot, false);
        // Taps on the view itself must not reach the background's cancel listener.
        mShowView.setClickable(true);
        mRoot.addView(mShowView);
        applyGravity();
    }

    public View getShowView() {
        return mShowView;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        applyGravity();
    }

    public void setOutSideCancleAble(boolean outSideCancelAble) {
        mOutSideCancelAble = outSideCancelAble;
    }

    private void applyGravity() {
        if (mShowView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mShowView.getLayoutParams();
            lp.gravity = mGravity;
            mShowView.setLayoutParams(lp);
        }
    }
}
