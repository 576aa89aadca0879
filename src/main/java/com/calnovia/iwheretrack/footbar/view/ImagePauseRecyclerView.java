/*
 * RecyclerView that pauses Glide image requests for its context while the list is dragged or
 * settling, and resumes them once scrolling stops. All three constructors register the same scroll
 * listener through init.
 */
package com.calnovia.iwheretrack.footbar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

public class ImagePauseRecyclerView extends RecyclerView {

    public ImagePauseRecyclerView(Context context) {
        super(context);
        init();
    }

    public ImagePauseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePauseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Field initialisers run before the constructor body, so mOnScrollListener is already set
        // when init adds it.
        addOnScrollListener(mOnScrollListener);
    }

    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case SCROLL_STATE_IDLE: //滚动停止，加载
                    // Resuming on idle loads images for the rows the list stopped on. Any
                    // exception is printed and swallowed, so a Glide failure here does not
                    // propagate out of the scroll callback.
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dragging and settling fall through to the same pause branch.
                case SCROLL_STATE_DRAGGING: //拖动，暂停加载
                case SCROLL_STATE_SETTLING:
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
