/*
 * Edits one TransferMapping, a list of footprint nodes where each node has a commentary and a set
 * of chosen photo IDs. The activity reads the mapping from its start intent and hands it to
 * DigitalEditAdapter, which shows one ContentDigitalHolder row per node. Each row writes text
 * edits, photo check changes and deletions straight back into that shared mapping. The node picker
 * and the photo picker return through onActivityResult, which either reloads the mapping or
 * appends photos to the row remembered in mPhotoToAddPosition, and the right title-bar action
 * returns the edited mapping under KEY_DATA with RESULT_OK.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.MultiTextWatcher;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.ArabicToChinese;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class DigitalEditActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the mapping to edit; start writes it and loadData reads it.
     */
    private static final String KEY_TRANSFER_MAPPING = "mMapping";
    private static final int REQUEST_NODE_SELECT = 339;
    /**
     * Extra key for a mapping in both directions: the node picker's result and this activity's own
     * result.
     */
    public static final String KEY_DATA = "data";
    private DigitalEditAdapter mAdpt;
    private ShowOnBottomDialog mPhotoSelectDialog;
    /**
     * Adapter row that asked for photos; it is set before the picker opens and read when the
     * result arrives, so only one pending request is tracked.
     */
    private int mPhotoToAddPosition;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_digital_edit);
        setAppTitleBack();
        setAppTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEdit();
            }
        });

        RecyclerView rvNodeList = (RecyclerView) findViewById(R.id.rv_nodeList);
        View tvSelectNode = findViewById(R.id.tv_btn);
        tvSelectNode.setOnClickListener(this);
        mAdpt = new DigitalEditAdapter(this);
        rvNodeList.setLayoutManager(new LinearLayoutManager(this));
        rvNodeList.setAdapter(mAdpt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after a photo request, so it may still be null here.
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
        }
    }

    @Override
    protected void loadData() {
        // The start intent must carry a mapping, because loadMapping reads its node list straight
        // away.
        TransferMapping mapping = getIntent().getParcelableExtra(KEY_TRANSFER_MAPPING);
        mAdpt.loadMapping(mapping);
        setAppTitle(mAdpt.generateTitle(), 7);  // 设置标题
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing result intent ends handling before any request code is checked.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_NODE_SELECT && resultCode == RESULT_OK) {
            // The picker returns a whole mapping that replaces the current one, so the list and
            // the title are rebuilt from it.
            TransferMapping mapping = data.getParcelableExtra(KEY_DATA);
            mAdpt.loadMapping(mapping);
            setAppTitle(mAdpt.generateTitle(), 7);  // 设置标题

        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            List<String> result = getPhotoSelectResult(requestCode, resultCode, data);
            if (!ParamChecker.isEmpty(result)) {
                List<Photo> photoArrayToAdd = new ArrayList<>();
                // Photos go to the node at the row remembered by requestAddPhoto.
                FootprintNode node = mAdpt.getItem(mPhotoToAddPosition);

                for (String url : result) {
                    // Each returned URL becomes a new Photo tied to that node.
                    Photo photo = PhotoUrlUtil.createNewPhoto(node, url);
                    photoArrayToAdd.add(photo);
                }
                node.getDataPhotos().addAll(photoArrayToAdd);
                // The same selection strings also join the mapping's collection for this node
                // before the row is rebound.
                mAdpt.addSelectedPhotoIds(node, result);
                // Rebinding runs show, which reloads the photo grid and its checked IDs from the
                // node and the mapping.
                mAdpt.notifyItemChanged(mPhotoToAddPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn) {
            // The picker receives the current mapping and answers with REQUEST_NODE_SELECT, which
            // onActivityResult handles.
            NodeListActivity.start(this, REQUEST_NODE_SELECT, mAdpt.getMapping());
        }
    }

    private void confirmEdit() {
        // The adapter's mapping already holds the edits, because rows write into it as the user
        // types, checks photos or deletes nodes.
        TransferMapping mapping = mAdpt.getMapping();
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, mapping);
        setResult(RESULT_OK, intent);
        L.d("deliver edit result");
        this.finish();
    }

    private void requestAddPhoto(int position) {
        // Must be stored before the dialog opens, since onActivityResult uses it to find the
        // target row.
        mPhotoToAddPosition = position;
        mPhotoSelectDialog = showPhotoSelectDialog(this, 1000, false);
    }

    /**
     * Started from a fragment, so the result comes back to that fragment's onActivityResult under
     * requestCode.
     */
    public static void start(int requestCode, Fragment fragment, TransferMapping mapping) {
        Intent intent = new Intent(fragment.getContext(), DigitalEditActivity.class);
        intent.putExtra(KEY_TRANSFER_MAPPING, mapping);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Lists the mapping's footprint nodes, one ContentDigitalHolder per node, and holds the single
     * mapping that all rows edit.
     */
    class DigitalEditAdapter extends AbstractRecyclerViewAdapter<FootprintNode, DigitalEditAdapter.ContentDigitalHolder> {
        private TransferMapping mMapping;

        DigitalEditAdapter(Context context) {
            super(context);
        }

        @Override
        protected ContentDigitalHolder onCreateHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
            View contentView = inflater.inflate(R.layout.item_content_digital, viewGroup, false);
            return new ContentDigitalHolder(contentView);
        }

        @Override
        protected void bindView(int position, int itemType, @NonNull ContentDigitalHolder holder,
                               @NonNull FootprintNode data, boolean recycledExisted) {
            holder.show(data);
        }

        /**
         * Replaces the mapping and resets the rows to its node list; a deletion also calls this to
         * rebuild the list from the same mapping.
         */
        void loadMapping(TransferMapping mapping) {
            mMapping = mapping;
            resetData(mMapping.getFootprintNodes());
        }

        /**
         * Appends the picker's strings to the collection the mapping returns for this node's ID.
         */
        void addSelectedPhotoIds(FootprintNode node, List<String> result) {
            Collection<String> ids = mMapping.getPhotoIds(node.getDataId());
            ids.addAll(result);
        }

        TransferMapping getMapping() {
            return mMapping;
        }

        /**
         * The title is numbering plus a node description: for index 2 it starts with toChinese(3)
         * followed by "、", then the nodes' description, or "播放点" when that description is empty.
         */
        String generateTitle() {
            int index = mMapping.getIndex();
            String nodeNameDesc = DigitalUtil.generateNodeDescribe(mMapping.getFootprintNodes());
            String fixedDesc = ArabicToChinese.toChinese(index + 1) + "、";
            String title = fixedDesc
                    + (TextUtils.isEmpty(nodeNameDesc) ? "播放点" : nodeNameDesc);
            return title;
        }

        /**
         * One node row with introduction, title, description, photo grid and epilogue; it also
         * listens to its own photo grid for check changes and add requests.
         */
        class ContentDigitalHolder extends RecyclerView.ViewHolder implements DigitalEditPhotoAdapter.OnCheckedIdsChangedListener {
            @BindView(R.id.root_introduce)
            LinearLayout rootIntroduce;
            @BindView(R.id.et_introduce)
            EditText etIntroduce;
            @BindView(R.id.tv_nodeTitle)
            TextView tvNodeTitle;
            @BindView(R.id.et_nodeDescribe)
            EditText etNodeDescribe;
            @BindView(R.id.rv_photoGrid)
            RecyclerView rvPhotoGrid;
            @BindView(R.id.root_epilogue)
            LinearLayout rootEpilogue;
            @BindView(R.id.et_epilogue)
            EditText etEpilogue;

            /**
             * Created once per holder and refilled by show each time the row is bound.
             */
            private DigitalEditPhotoAdapter mPhotoAdpt;

            ContentDigitalHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mPhotoAdpt = new DigitalEditPhotoAdapter(getContext());
                mPhotoAdpt.setOnCheckedIdsChangedListener(this);
                rvPhotoGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
                rvPhotoGrid.setAdapter(mPhotoAdpt);

                // The watcher field is initialised before this constructor body runs, so it can be
                // used here; all three fields feed one combined commentary.
                multiTextWatcher.register(etEpilogue, null);
                multiTextWatcher.register(etIntroduce, null);
                multiTextWatcher.register(etNodeDescribe, null);
            }

            @OnClick(R.id.tv_deleteNode)
            void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_deleteNode) {
                    // The mapping drops the node ID at once, and the whole list is then rebuilt
                    // from the mapping instead of one row being removed.
                    FootprintNode node = getItem(getAdapterPosition());
                    if (node != null) {
                        mMapping.removeIdImmediately(node.getDataId());
                    }
                    loadMapping(mMapping);
                }
            }

            @Override
            public void onCheckedIdsChanged(HashSet<String> checkedIds) {
                FootprintNode node = getItem(getAdapterPosition());
                if (node != null) {
                    String nodeId = node.getDataId();
                    mMapping.putPhotoIds(nodeId, checkedIds);
                }
            }

            @Override
            public void onAddPhotoRequest() {
                // The activity remembers this position so the picker result lands on this node.
                requestAddPhoto(getAdapterPosition());
            }

            void show(FootprintNode node) {
                // The introduction shows only on row 0 when the mapping index is 0, and the
                // epilogue only on the last row when the index is 6; with index 6 and four rows,
                // only row 3 shows the epilogue.
                int mappingIndex = mMapping.getIndex();
                int itemIndex = getAdapterPosition();
                boolean isFirstMapping = mappingIndex == 0;
                boolean isFirstItem = 0 == itemIndex;
                if (isFirstItem && isFirstMapping) {
                    rootIntroduce.setVisibility(View.VISIBLE); // 显示“引言”添加入口
                } else {
                    rootIntroduce.setVisibility(View.GONE);
                }

                int itemCount = getItemCount();
                boolean isLastMapping = mappingIndex == 6;
                boolean isLastItem = itemIndex == (itemCount - 1);
                if (isLastMapping && isLastItem) {
                    rootEpilogue.setVisibility(View.VISIBLE); // 显示“结语”添加入口
                } else {
                    rootEpilogue.setVisibility(View.GONE);
                }

                String nodeTitle = DigitalUtil.getNodeTitle(node);
                tvNodeTitle.setText(nodeTitle);
                etNodeDescribe.setText(node.getDataCommentary());
                // Checked IDs are set before resetData refills the grid, so the refilled cells
                // read the new set.
                mPhotoAdpt.setCheckedPhotoIds(mMapping.getPhotoIds(node.getDataId()));
                mPhotoAdpt.resetData(node.getDataPhotos());
            }

            /**
             * On a change in any registered field, rebuilds the node's commentary from the visible
             * introduction, the description and the visible epilogue; with introduction "A",
             * description "B" and a hidden epilogue, the stored text is "AB".
             */
            MultiTextWatcher multiTextWatcher = new MultiTextWatcher() {
                @Override
                public void afterTextChanged(int position, @Nullable Object arg, Editable s) {
                    String introduceText = rootIntroduce.getVisibility() == View.VISIBLE
                            ? etIntroduce.getText().toString() : "";
                    String nodeComment = etNodeDescribe.getText().toString();
                    String epilogueText = rootEpilogue.getVisibility() == View.VISIBLE
                            ? etEpilogue.getText().toString() : "";
                    String commentary = introduceText + nodeComment + epilogueText;
                    FootprintNode node = getItem(getAdapterPosition());
                    if (node != null) {
                        mMapping.putCommentary(node.getDataId(), commentary);
                    }
                }
            };
        }
    }
}
