/*
 * Shows which album template page is first visible in a RecyclerView: either a single cover or
 * back-cover label, or a page number set between two fixed texts. bindToRecyclerView adds a scroll
 * listener, and each time scrolling stops, updateIndex reads the first visible position and
 * changeState switches which views are visible. init inflates the layout and starts on the cover
 * label. The list must use a LinearLayoutManager and have an adapter.
 */
package com.calnovia.iwheretrack.footbar.album.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;

/**
 * 模板编号
 */

public class TemplateIndexView extends FrameLayout {

    /**
     * t1 and t3 surround the page number and are visible only together with it.
     */
    private TextView t1;
    private TextView index;
    private TextView t3;
    /**
     * Label used in place of the page number for the first and last positions.
     */
    private TextView cover;

    public TemplateIndexView(@NonNull Context context) {
        super(context);
        init();
    }

    public TemplateIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 绑定
     *
     * @param recyclerView
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // The label is updated only when the list comes to rest, so it keeps its old value while
        // scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    updateIndex(recyclerView);
                }

            }
        });
    }

    private void updateIndex(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int p = layoutManager.findFirstVisibleItemPosition();
        // With 10 items, p=0 shows the cover, p=9 the back cover and p=4 shows "4". With a single
        // item, p=0 matches here first, so it shows the cover.
        if (p == 0) {
            changeState(true);
            cover.setText("封面");
        } else if (p == recyclerView.getAdapter().getItemCount() - 1){
            changeState(true);
            cover.setText("封底");
        } else {
            changeState(false);
            index.setText(String.valueOf(p));
        }
    }



    private void init() {
        // Inflated without attaching, then added with wrap-content size so it does not fill the
        // frame.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_template_page_index, this, false);
        t1 = (TextView) root.findViewById(R.id.t1);
        index = (TextView) root.findViewById(R.id.t2);
        t3 = (TextView) root.findViewById(R.id.t3);
        cover = (TextView) root.findViewById(R.id.t4);
        addView(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeState(true);
        cover.setText("封面");
    }


    private void changeState(boolean isCover) {
        // Returns if the views have not been looked up yet.
        if (cover == null) return;
        // GONE rather than INVISIBLE, so the hidden views take no space.
        cover.setVisibility(isCover?VISIBLE:GONE);
        t1.setVisibility(isCover?GONE:VISIBLE);
        index.setVisibility(isCover?GONE:VISIBLE);
        t3.setVisibility(isCover?GONE:VISIBLE);
    }
}
