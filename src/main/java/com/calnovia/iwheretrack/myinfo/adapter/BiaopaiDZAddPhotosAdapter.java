/*
 * Feeds a RecyclerView grid of chosen photo paths followed by one trailing add tile. setDatas
 * appends paths and puts a sentinel string back at the end. onBindViewHolder shows the sentinel as
 * an add button and every other entry as a Glide-loaded photo with a delete button. Taps on either
 * button are reported through the listener given to setListener, which is called without a null
 * check, so it must be set before rows can be tapped.
 */
package com.calnovia.iwheretrack.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calnovia.iwheretrack.R;

import java.util.ArrayList;
import java.util.List;

public class BiaopaiDZAddPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel entry for the add tile; a real path equal to this string would also render as the
     * add tile.
     */
    private static final String LAST_ADD = "last_add";
    private Context mContext;
    private List<String> mDatas;

    public BiaopaiDZAddPhotosAdapter(Context mContext) {
        mDatas = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_biaopai_dzadd_photos,null);
        BiaopaiDZAddphotoViewHolder biaopaiDZAddphotoViewHolder = new BiaopaiDZAddphotoViewHolder(inflate);
        return biaopaiDZAddphotoViewHolder;
    }

    public void setDatas(List<String> mDatas) {
        // The previous sentinel is dropped before appending so only one stays at the end, e.g. [a,
        // last_add] plus [b] becomes [a, b, last_add].
        if (this.mDatas.size() > 0) {
            this.mDatas.remove(this.mDatas.size() - 1);
        }
        this.mDatas.addAll(mDatas);
        this.mDatas.add(this.mDatas.size(), LAST_ADD);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list including the trailing sentinel, so callers that want only photos have
     * to skip the last entry.
     */
    public List<String> getmDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BiaopaiDZAddphotoViewHolder addphotoViewHolder = (BiaopaiDZAddphotoViewHolder) holder;
        String item = mDatas.get(position);
        if (item.equals(LAST_ADD)) {
            // Visibility is set on all three views in both branches because holders are recycled
            // between the add tile and photo rows.
            addphotoViewHolder.ivAddPhoto.setVisibility(View.VISIBLE);
            addphotoViewHolder.ivDelet.setVisibility(View.GONE);
            addphotoViewHolder.ivPhoto.setVisibility(View.GONE);
            addphotoViewHolder.ivAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackChoosePhoto.toCameraOrPhotos();
                }
            });
        } else {
            addphotoViewHolder.ivAddPhoto.setVisibility(View.GONE);
            addphotoViewHolder.ivDelet.setVisibility(View.VISIBLE);
            addphotoViewHolder.ivPhoto.setVisibility(View.VISIBLE);
            addphotoViewHolder.ivDelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured at bind time, refreshes every
                    // row, then reports that same index to the listener.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                    callBackChoosePhoto.toDeletOneItem(position);
                }
            });
            Glide.with(mContext).load(item).into(addphotoViewHolder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class BiaopaiDZAddphotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.iv_delet)
        ImageView ivDelet;
        @BindView(R.id.iv_add_photo)
        ImageView ivAddPhoto;

        BiaopaiDZAddphotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private CallBackChoosePhoto callBackChoosePhoto;
    public interface CallBackChoosePhoto {
        void toDeletOneItem(int position);

        void toCameraOrPhotos();
    }

    public void  setListener(CallBackChoosePhoto listener) {
        callBackChoosePhoto = listener;
    }
}
