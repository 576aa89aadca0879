/*
 * Lets the user pick one photo of a cached footprint node from a three-column grid, or add one
 * from the phone album, and reports the choice through EventBus. start copies the element id, page
 * code, cache key, optional default index and node name from an EditStartEvent into the intent.
 * initViews reads the node from FootprintCacheUtil and shows its photos. The adapter tracks one
 * selected position, which taps toggle and a newly added album photo takes over. The title-bar
 * finish button posts the selected photo, or Photo.EMPTY_PHOTO when nothing is selected, and
 * closes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.FootprintCacheUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：<br/>
 * 编辑Activity 照片更新
 */

public class EditPhotoActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String KEY_ELEMENT_ID = "id";
    private static final String KEY_PAGE_CODE = "code";
    // 足迹点Name
    private static final String KEY_FOOTPRINT_NAME = "extras3";

    // 足迹cacheKey
    private static final String KEY_FOOTPRINT_CACHE_KEY = "extras1";
    // 默认 选取照片 index
    private static final String KEY_DEFAULT_SELECT_INDEX = "extras2";
    // 无选中
    static final int SELECT_NONE = -1;

    private ModifyPhotoAdapter mAdpt;
    private String code;
    private String id;

    private FootprintNode footprintNode;

    private ShowOnBottomDialog mPhotoSelectDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint_photo_modify);
        setAppTitle(R.string.footprint_photoChoose);
        setAppTitleRight(R.string.footprint_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdpt stays null when the cache held no FootprintNode, and then the button does
                // nothing.
                if (mAdpt == null) {
                    return;
                }
                int index = mAdpt.getSelectIndex();
                Photo selectPhoto;
                if (index == SELECT_NONE) {
                    selectPhoto = Photo.EMPTY_PHOTO;
                } else {
                    selectPhoto = mAdpt.getItem(index);
                }

                // If getItem yields null for the index, nothing is posted and the screen stays
                // open.
                if (selectPhoto != null) {
                    EditEndEvent event = new EditEndEvent(code, id);
                    event.setExtras1(selectPhoto);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
        setAppTitleBack();

        findViewById(R.id.tv_goPhoneAlbumChoose).setOnClickListener(this);


        id = getIntent().getStringExtra(KEY_ELEMENT_ID);
        code = getIntent().getStringExtra(KEY_PAGE_CODE);

        String cacheKey = getIntent().getStringExtra(KEY_FOOTPRINT_CACHE_KEY);
        Object obj = FootprintCacheUtil.getInstance().get(cacheKey);
        // Without a cached FootprintNode, the grid, the default selection and the name label are
        // never set up.
        if (obj == null || !(obj instanceof FootprintNode)) {
            return;
        }
        footprintNode = (FootprintNode) obj;
        List<Photo> photos = footprintNode.getDataPhotos();

        mAdpt = new ModifyPhotoAdapter(photos, this);
        RecyclerView rv = findViewById(R.id.rv_photoGrid);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(mAdpt);

        // With no index extra, the first photo (index 0) starts selected. start only puts this
        // extra when the event's second extra is an Integer.
        int defaultIndex = getIntent().getIntExtra(KEY_DEFAULT_SELECT_INDEX, 0);
        mAdpt.setDefaultSelectIndex(defaultIndex);

        String footName = getIntent().getStringExtra(KEY_FOOTPRINT_NAME);
        TextView tvFootName = findViewById(R.id.tv_footprintNodeName);
        tvFootName.setText(TextUtils.isEmpty(footName) ? "未命名" : footName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the album picker dialog if one was shown, so it does not outlive the activity.
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 21 are handled here.
        if (requestCode == 21) {
            List<String> pathList = getPhotoSelectResult(requestCode, resultCode, data);
            if (ParamChecker.isEmpty(pathList)) {   //用户取消
                return;
            }
            if (mAdpt == null) {
                return;
            }
            // 照片选取只会返回一个
            String path = pathList.get(0);
            // The new photo is created for this node from the path and added as the selected cell.
            Photo selectPhoto = PhotoUrlUtil.createNewPhoto(footprintNode, path);
            mAdpt.addDataWithChecked(selectPhoto);
        }
    }

    /**
     * The only view registered with this listener is the album-choose button. The dialog is asked
     * for one photo and kept in a field so onDestroy can dismiss it.
     */
    @Override
    public void onClick(View v) {
        // 照片选取
        mPhotoSelectDialog = showPhotoSelectDialog(this, 1, false);
    }

    static class ModifyPhotoAdapter extends AbstractRecyclerViewAdapter<Photo, ModifyPhotoAdapter.ModifyPhotoHolder> {
        /**
         * Position of the checked cell, or SELECT_NONE. At most one cell shows the check mark,
         * because show compares each position against this value.
         */
        private int mSelectIndex;

        ModifyPhotoAdapter(List<Photo> dataSet, Activity baseContext) {
            super(dataSet, baseContext);
        }

        @Override
        protected ModifyPhotoHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ModifyPhotoHolder(inflater.inflate(R.layout.item_footprint_modify_photo, parent, false));
        }

        @Override
        protected void bindView(int position, int vType, @NonNull ModifyPhotoHolder holder, @NonNull Photo item, boolean pull) {
            holder.show(item, position);
        }

        int getSelectIndex() {
            return mSelectIndex;
        }

        /**
         * 此方法最好 在 适配器 adapter确定之前调用
         *
         * @param index 选择Index
         */
        void setDefaultSelectIndex(int index) {
            this.mSelectIndex = index;
            notifyDataSetChanged();
        }

        /**
         * The new photo's index equals the item count before adding; for example, with 3 photos it
         * becomes index 3. The old selection is then redrawn to drop its check mark.
         */
        void addDataWithChecked(Photo photo) {
            int originPosition = mSelectIndex;
            mSelectIndex = getItemCount();
            addData(photo);
            notifyItemChanged(originPosition);
        }

        class ModifyPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView mIvPhoto;
            private ImageView mCheckState;

            ModifyPhotoHolder(View itemView) {
                super(itemView);
                mIvPhoto = itemView.findViewById(R.id.iv_photo);
                mCheckState = itemView.findViewById(R.id.iv_checkState);
                mIvPhoto.setOnClickListener(this);
            }

            /**
             * Any change rebinds every cell, so only the current position keeps its mark.
             */
            @Override
            public void onClick(View v) {
                // 再次点击已选项则取消选中
                if (mSelectIndex == getAdapterPosition()) {
                    mSelectIndex = SELECT_NONE;
                } else {
                    mSelectIndex = getAdapterPosition();
                }
                notifyDataSetChanged();
            }

            void show(Photo item, int position) {
                // The empty placeholder photo is drawn as a gray block instead of being loaded.
                if (Photo.EMPTY_PHOTO.equals(item)) {
                    mIvPhoto.setImageDrawable(new ColorDrawable(Color.GRAY));
                } else {
                    GlideUtil.load(mIvPhoto, PhotoUrlUtil.getPhotoUrl(item));
                }

                if (position == mSelectIndex) {
                    mCheckState.setVisibility(View.VISIBLE);
                } else {
                    mCheckState.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The first and third extras are cast to String, so they must be a String or null. The default
     * index is passed only when it is an Integer.
     */
    public static void start(Context cxt, EditStartEvent event) {
        Intent i = new Intent(cxt, EditPhotoActivity.class);
        i.putExtra(KEY_ELEMENT_ID, event.getElementId());
        i.putExtra(KEY_PAGE_CODE, event.getPageCode());
        i.putExtra(KEY_FOOTPRINT_CACHE_KEY, (String) event.getExtras1());
        Object data2 = event.getExtras2();
        if (data2 != null && data2 instanceof Integer) {
            i.putExtra(KEY_DEFAULT_SELECT_INDEX, ((Integer) data2).intValue());
        }
        i.putExtra(KEY_FOOTPRINT_NAME, (String)event.getExtras3());
        cxt.startActivity(i);
    }
}
