/*
 * Shows the footprint nodes of a cached node set as a list, lets the user select or unselect nodes
 * and rename them, and returns the edited TransferMapping to the caller. start passes the mapping
 * in the intent; loadData reads it and uses its key and class to load the node set from
 * CacheToFileUtil. Each row reads and changes that shared mapping: checks add nodes or mark them
 * for removal, and renames store names in it. confirm applies the marked removals and returns the
 * mapping under KEY_DATA with RESULT_OK; leaving any other way sets no result.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;

import java.util.List;

public class NodeListActivity extends AppBaseActivity {
    public static final String KEY_DATA = "data";
    private static final String KEY_MAPPING = "mapping";
    private NodeListAdapter mAdpt;
    /**
     * Shared by every row holder; all selection and name changes go here, not into the nodes.
     */
    private TransferMapping mapping;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_node_list);
        setAppTitle("足迹点选取");
        setAppTitleBack();
        setAppTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_nodeList);
        mAdpt = new NodeListAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdpt);
    }

    @Override
    protected void loadData() {
        // The mapping must be present in the intent, since it is used right away to find the
        // cached data.
        mapping = getIntent().getParcelableExtra(KEY_MAPPING);
        FootprintNodeSet model = CacheToFileUtil.getInstance().get(mapping.getKeyOfData(), mapping.getCls());
        // If nothing is cached for the key the list stays empty, but the mapping is still returned
        // on confirm.
        if (model != null) {
            mAdpt.resetData((List<FootprintNode>) model.getFootprintNodes());
        }
    }

    private void confirm() {
        Intent intent = new Intent();
        // Unselected nodes are only marked while the list is open; they are removed from the
        // mapping here.
        mapping.removeMarkedId();
        intent.putExtra(KEY_DATA, mapping);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void start(Activity activity, int requestCode, TransferMapping mapping) {
        Intent intent = new Intent(activity, NodeListActivity.class);
        intent.putExtra(KEY_MAPPING, mapping);
        // The result comes back to the caller's onActivityResult with this request code.
        activity.startActivityForResult(intent, requestCode);
    }

    class NodeListAdapter extends AbstractRecyclerViewAdapter<FootprintNode, NodeListAdapter.NodeListHolder> {
        NodeListAdapter(Context context) {
            super(context);
        }

        @Override
        protected NodeListHolder onCreateHolder(LayoutInflater from, ViewGroup parent, int viewType) {
            return new NodeListHolder(from.inflate(R.layout.item_node_list, parent, false));
        }

        @Override
        protected void bindView(int position, int count, @NonNull NodeListHolder holder, @NonNull FootprintNode item, boolean
            inAnimation) {
            holder.show(item);
        }

        class NodeListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView checkIcon;
            private EditText etName;
            private TextView editNodeBtn;
            private FootprintNode item;

            NodeListHolder(View itemView) {
                super(itemView);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_checkIcon);
                etName = (EditText) itemView.findViewById(R.id.et_nodeName);
                editNodeBtn = (TextView) itemView.findViewById(R.id.tv_editNodeBtn);
                editNodeBtn.setOnClickListener(this);
                checkIcon.setOnClickListener(this);
            }

            public void show(FootprintNode item) {
                this.item = item;
                // Every bind resets the row to read-only, so an edit left open is dropped when the
                // row is recycled.
                etName.setEnabled(false);
                editNodeBtn.setText("修改");
                // The title shown comes from the node, not from a name stored in the mapping.
                etName.setText(DigitalUtil.getNodeTitle(item));
                updateCheckState();
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_editNodeBtn:
                        editNodeName();
                        break;
                    case R.id.iv_checkIcon:
                        changeCheckState();
                        break;
                    default:
                        break;
                }
            }

            private void updateCheckState() {
                // The icon reflects whether the mapping currently reports the node as contained.
                if (item == null || !mapping.containsNode(item.getDataId())) {
                    checkIcon.setImageResource(R.mipmap.icon_node_list_uncheck);
                } else {
                    checkIcon.setImageResource(R.mipmap.icon_node_list_check);
                }
            }

            private void changeCheckState() {
                // The item is looked up by adapter position at click time, not from the item
                // stored by show.
                FootprintNode item = getItem(getAdapterPosition());
                if (item != null) {
                    if (mapping.containsNode(item.getDataId())) {
                        // Unselecting only marks the id; removal happens when confirm runs.
                        mapping.markIdToRemoveInFuture(item.getDataId());
                    } else {
                        mapping.addNode(item);
                    }
                }
                updateCheckState();
            }

            private void editNodeName() {
                // Validation runs only when leaving edit mode: the first press just enables the
                // field.
                if (etName.isEnabled()) {
                    String etText = etName.getText().toString();
                    // Names must be 1 to 20 characters; otherwise a toast is shown and the field
                    // stays editable.
                    if (TextUtils.isEmpty(etText) || etText.length() > 20) {
                        ToastUtil.showToastShort("请输入1~20字足迹点名称");
                        return;
                    }
                }
                etName.setEnabled(!etName.isEnabled());
                editNodeBtn.setText(etName.isEnabled() ? "完成" : "修改");
                // The name is saved only when editing finishes, and is stored in the mapping by
                // data id.
                if (!etName.isEnabled()) {
                    FootprintNode item = getItem(getAdapterPosition());
                    if (item != null) {
                        mapping.putNodeName(item.getDataId(), etName.getText().toString());
                    }
                }
            }

        }
    }
}
