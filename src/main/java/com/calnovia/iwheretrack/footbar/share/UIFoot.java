/*
 * Edits the footer of a shared item: an epilogue, an author essay, four link fields and a
 * three-column grid of author photos. updateUI keeps the given FootInfo and fills the views from
 * it. A single MultiTextWatcher writes each edited field back into that FootInfo or its
 * AuthorInfo, then passes the whole object to model.userUpdateFootInfo. In the grid, the trailing
 * add cell calls model.addAuthorPhoto, and each photo's delete icon removes that photo from the
 * grid and the FootInfo before pushing the update.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.MultiTextWatcher;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UIFoot extends UI {
    private EditText authorEssay;
    private EditText epilogue;
    private EditText bdLink, gzhLink, myLink, sinaLink;

    private Info.FootInfo footInfo;
    private AuthorPhotoAdapter mAuthorPhotoAdapter;

    UIFoot(View root, Presenter presenter) {
        super(root, presenter);
        authorEssay = root.findViewById(R.id.et_footAuthorEssay);
        epilogue = root.findViewById(R.id.et_footEpilogue);
        bdLink = root.findViewById(R.id.et_baiduLink);
        gzhLink = root.findViewById(R.id.et_weixinLink);
        myLink = root.findViewById(R.id.et_myPageLink);
        sinaLink = root.findViewById(R.id.et_sinaLink);

        mAuthorPhotoAdapter = new AuthorPhotoAdapter(root.getContext());
        RecyclerView rv_personalShow = root.findViewById(R.id.personalRv);
        rv_personalShow.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
        rv_personalShow.setAdapter(mAuthorPhotoAdapter);

        // Fields are registered with a null tag and told apart only by the code the watcher
        // receives, which its switch matches against these views' ids. The watcher already exists
        // here because field initializers run after super() returns and before this constructor
        // body.
        multiTextWatcher.register(epilogue, null);
        multiTextWatcher.register(authorEssay, null);
        multiTextWatcher.register(bdLink, null);
        multiTextWatcher.register(gzhLink, null);
        multiTextWatcher.register(myLink, null);
        multiTextWatcher.register(sinaLink, null);
    }

    private MultiTextWatcher multiTextWatcher = new MultiTextWatcher() {
        @Override
        public void afterTextChanged(int code, @Nullable Object tag, Editable s) {
            // Edits that arrive before updateUI has supplied a FootInfo have nowhere to go and are
            // dropped.
            if (footInfo == null) {
                return;

            }
            AuthorInfo authorInfo = footInfo.authorInfo;
            // The epilogue belongs to FootInfo itself, so it is saved even when there is no
            // AuthorInfo; every other field is dropped while AuthorInfo is null.
            if (authorInfo == null && code != R.id.et_footEpilogue) {
                return;
            }
            switch (code) {
                case R.id.et_baiduLink:
                    authorInfo.setBaiduUrl(bdLink.getText().toString());
                    break;
                case R.id.et_footAuthorEssay:
                    authorInfo.setEssay(authorEssay.getText().toString());
                    break;
                case R.id.et_footEpilogue:
                    footInfo.epilogue = epilogue.getText().toString();
                    break;
                case R.id.et_myPageLink:
                    authorInfo.setHomeUrl(myLink.getText().toString());
                    break;
                case R.id.et_sinaLink:
                    authorInfo.setWeiboUrl(sinaLink.getText().toString());
                    break;
                case R.id.et_weixinLink:
                    authorInfo.setGzhUrl(gzhLink.getText().toString());
                    break;
            }
            model.userUpdateFootInfo(footInfo);
        }
    };


    @Override
    public void updateUI(Info info) {
        if (info == null || !(info instanceof Info.FootInfo)) return;
        // footInfo is replaced before the fields are refilled, so any text-change callback raised
        // by the setText calls below writes into the new object.
        this.footInfo = (Info.FootInfo) info;
        epilogue.setText(StringUtils.formatNullStr(footInfo.epilogue));
        AuthorInfo authorInfo = footInfo.authorInfo;
        // Without an AuthorInfo, the essay, the link fields and the photo grid keep whatever they
        // showed for the previous FootInfo.
        if (authorInfo != null) {
            authorEssay.setText(StringUtils.fix(authorInfo.getEssay()));
            bdLink.setText(StringUtils.fix(authorInfo.getBaiduUrl()));
            gzhLink.setText(StringUtils.fix(authorInfo.getGzhUrl()));
            myLink.setText(StringUtils.fix(authorInfo.getHomeUrl()));
            sinaLink.setText(StringUtils.fix(authorInfo.getWeiboUrl()));
            mAuthorPhotoAdapter.resetData(authorInfo.getImgs());
        }
    }

    class AuthorPhotoAdapter extends AbstractRecyclerViewAdapter<String, AuthorPhotoAdapter.StringHolder> {
        AuthorPhotoAdapter(Context cxt) {
            super(cxt);
        }

        @Override
        protected StringHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new StringHolder(inflater.inflate(R.layout.item_author_personal_show, parent, false));
        }

        @Override
        protected void bindView(int position, int itemViewType, @NonNull StringHolder viewHolder, @NonNull String item, boolean isLastItem) {
            viewHolder.show(item, isLastItem);
        }

        /**
         * Removes one earlier EMPTY entry if present, then appends EMPTY at the end; null becomes
         * a new list. For example, ["a.jpg","b.jpg"] becomes ["a.jpg","b.jpg",EMPTY], giving three
         * cells in one grid row with the add cell last. A non-null list is changed in place.
         */
        @Nullable
        @Override
        protected List<String> dataAssignment(@Nullable List<String> newData) {
            List<String> data = newData;
            if (data == null) {
                data = new ArrayList<>();
            }
            if (data.contains(EMPTY)) {
                data.remove(EMPTY);
            }
            data.add(EMPTY);
            return data;
        }

        class StringHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivPhoto;
            ImageView ivPhotoAdd;
            ImageView tvDeleteIcon;
            private boolean isLast;

            StringHolder(View itemView) {
                super(itemView);
                ivPhoto = itemView.findViewById(R.id.iv_photo);
                ivPhotoAdd = itemView.findViewById(R.id.iv_photoAdd);
                tvDeleteIcon = itemView.findViewById(R.id.tv_deleteIcon);
                tvDeleteIcon.setOnClickListener(this);
                ivPhotoAdd.setOnClickListener(this);
            }

            /**
             * The last cell shows only the add button; every other cell shows its photo, loaded
             * through GlideUtil, plus a delete icon. isLast is kept so onClick can tell which kind
             * of cell was tapped.
             */
            public void show(String item, boolean isLastItem) {
                this.isLast = isLastItem;
                if (isLastItem) {
                    ivPhotoAdd.setVisibility(View.VISIBLE);
                    tvDeleteIcon.setVisibility(View.GONE);
                    ivPhoto.setVisibility(View.GONE);
                } else {
                    ivPhotoAdd.setVisibility(View.GONE);
                    tvDeleteIcon.setVisibility(View.VISIBLE);
                    ivPhoto.setVisibility(View.VISIBLE);
                    GlideUtil.load(ivPhoto, item);
                }
            }

            @Override
            public void onClick(View v) {
                String item = getItem(getAdapterPosition());
                int id = v.getId();
                switch (id) {
                    case R.id.iv_photoAdd:
                        // Only the add cell reacts; ivPhotoAdd is hidden on photo cells but still
                        // carries this listener.
                        if (isLast) {
                            model.addAuthorPhoto();
                        }
                        break;
                    case R.id.tv_deleteIcon:
                        List<String> data = AuthorPhotoAdapter.this.getData();
                        if (data == null) {
                            break;
                        }
                        // Nothing happens if the list no longer holds the item. Otherwise the row
                        // is dropped from the adapter and the list, removePhoto drops it from
                        // footInfo, and the updated footInfo is pushed.
                        if (data.contains(item)) {
                            AuthorPhotoAdapter.this.removeData(getAdapterPosition());
                            data.remove(item);
                            footInfo.removePhoto(item);
                            model.userUpdateFootInfo(footInfo);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sentinel that dataAssignment keeps at the end of the photo list so that the grid renders an
     * add cell there.
     */
    public static final String EMPTY = "EMPTY";
}
