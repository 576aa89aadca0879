/*
 * Shows each page of a list in a PageView built in code at full width. Page width and editability
 * are applied only when a holder is created, so their setters must be called before the list is
 * first laid out. When the silhouette flag is on, the view at position 0 is marked as the first
 * page.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.PageView;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;

public class TemplateAdapter extends AbstractRecyclerViewAdapter<PageData, TemplateAdapter.StyleViewHolder> {

    /**
     * Read only in the holder constructor; holders that already exist keep the width they were
     * created with.
     */
    private int pageWidth;
    private boolean editable;
    private boolean enableSilhouette;

    public TemplateAdapter(Context context) {
        super(context);
    }

    @Override
    protected StyleViewHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view is built in code rather than inflated, with full width and a height that wraps
        // its content.
        PageView pageView = new PageView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pageView.setLayoutParams(lp);
        return new StyleViewHolder(pageView);
    }

    @Override
    protected void bindView(int position, int viewType, @NonNull StyleViewHolder holder, @NonNull PageData style, boolean hasSelected) {
        holder.show(style);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setEnableSilhouette(boolean enableSilhouette) {
        this.enableSilhouette = enableSilhouette;
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {
        private PageView mPageView;

        StyleViewHolder(View itemView) {
            super(itemView);
            mPageView = (PageView) itemView;
            // Width and editability are copied at creation time only; a later setEditable or
            // setPageWidth does not reach recycled holders.
            mPageView.setPageWidth(pageWidth);
            mPageView.setEditable(editable);
        }

        private void show(PageData pageData) {
            mPageView.showPageData(pageData);
            // With the flag off, setFirst is never called, so the view keeps whatever first-page
            // state it already has.
            if (enableSilhouette) {
                mPageView.setFirst(getAdapterPosition() == 0);
            }
        }
    }

}
