/*
 * Feeds one node's photos to a grid and always appends Photo.EMPTY_PHOTO as the last cell. Tapping
 * a photo toggles its ID in mCheckedIds and reports the whole set to the listener, while tapping
 * the final cell asks the listener for new photos. Holder draws either the add icon or the photo
 * with its check mark, depending on the item it gets.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

class DigitalEditPhotoAdapter extends AbstractRecyclerViewAdapter<Photo,
        DigitalEditPhotoAdapter.Holder> implements AbstractRecyclerViewAdapter.OnItemClickListener {
    /**
     * IDs of checked photos; setCheckedPhotoIds replaces them all and taps toggle them one at a
     * time.
     */
    private HashSet<String> mCheckedIds = new HashSet<>();
    private OnCheckedIdsChangedListener mOnCheckedIdsChangedListener;

    DigitalEditPhotoAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    @Nullable
    protected List<Photo> dataAssignment(@Nullable List<Photo> photoRaw) {
        List<Photo> photoExtended;
        if (photoRaw == null) {
            photoExtended = new ArrayList<>();
        } else {
            photoExtended = new ArrayList<>(photoRaw);
        }
        if (photoExtended.contains(Photo.EMPTY_PHOTO)) {
            photoExtended.remove(Photo.EMPTY_PHOTO);
        }
        // the trailing empty photo acts as the "add photo" entry
        photoExtended.add(Photo.EMPTY_PHOTO);
        return photoExtended;
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        View contentView = inflater.inflate(R.layout.item_content_digital_photo, viewGroup, false);
        return new Holder(contentView);
    }

    @Override
    protected void bindView(int position, int itemType, @NonNull Holder holder,
                           @NonNull Photo item,
                           boolean recycledExisted) {
        holder.show(item);
    }

    @Override
    public void onItemClick(int position) {
        Photo item = getItem(position);
        if (item == null) {
            return;
        }
        // The add cell never toggles a check; it only forwards an add request.
        if (Photo.EMPTY_PHOTO.equals(item)) {
            if (mOnCheckedIdsChangedListener != null) {
                this.mOnCheckedIdsChangedListener.onAddPhotoRequest();
            }
            return;
        }

        String photoId = item.getPhotoId();
        // A second tap on the same photo unchecks it.
        if (mCheckedIds.contains(photoId)) {
            mCheckedIds.remove(photoId);
        } else {
            mCheckedIds.add(photoId);
        }
        if (mOnCheckedIdsChangedListener != null) {
            // The listener receives this adapter's own set, not a copy.
            this.mOnCheckedIdsChangedListener.onCheckedIdsChanged(mCheckedIds);
        }
        // Redraws only the tapped cell so its check mark follows the new state.
        notifyItemChanged(position);
    }

    void setOnCheckedIdsChangedListener(OnCheckedIdsChangedListener listener) {
        mOnCheckedIdsChangedListener = listener;
    }

    void setCheckedPhotoIds(Collection<String> photoIds) {
        // Cleared first so IDs from a previously bound node do not carry over.
        mCheckedIds.clear();
        this.mCheckedIds.addAll(photoIds);
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView checkState;
        private ImageView ivPhotoAdd;

        Holder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            checkState = (ImageView) itemView.findViewById(R.id.tv_checkState);
            ivPhotoAdd = (ImageView) itemView.findViewById(R.id.iv_photoAdd);
        }

        void show(Photo photo) {
            // The add cell hides the photo and the check mark, while a photo cell loads its image
            // and shows the check mark only when its ID is checked.
            if (Photo.EMPTY_PHOTO.equals(photo)) {
                ivPhotoAdd.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.GONE);
                checkState.setVisibility(View.GONE);

            } else {
                ivPhotoAdd.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.VISIBLE);
                checkState.setVisibility(View.VISIBLE);
                GlideUtil.load(ivPhoto, PhotoUrlUtil.getPhotoUrl(photo));
                if (mCheckedIds.contains(photo.getPhotoId())) {
                    checkState.setVisibility(View.VISIBLE);
                } else {
                    checkState.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnCheckedIdsChangedListener {
        void onCheckedIdsChanged(HashSet<String> checked);

        void onAddPhotoRequest();
    }
}
