/*
 * Shows the footprint nodes loaded from the file cache as a list where the user picks one node and
 * may rename any of them, then reports the pick through EventBus. start packs the initially
 * selected node id, the cache key, the node-set class, the page code and the element id into the
 * intent, and parseIntent reads them back and fills the adapter. Row holders write title edits
 * straight into the nodes and into idNameMap, and tapping a check icon moves selectNodeId. confirm
 * checks every title for 1 to 20 characters, then posts an EditEndEvent with the selected id and
 * its name and closes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.utils.SimpleTextWatcher;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 足迹 选取 Activity
 *
 */

public class EditNodeActivity extends AppBaseActivity {
    private static final String KEY_PAGE_CODE = "pageCode";
    private static final String KEY_ELEMENT_ID = "elementId";
    private static final String KEY_ORIGIN_NODE_ID = "originNodeId";
    private static final String KEY_OF_DATA = "keyOfData";
    private static final String KEY_CLS_OF_NODE_SET = "clsOfNodeSet";
    // id 为key，name 作为 value
    private HashMap<String, String> idNameMap = new HashMap<>();
    // 为需要重新命名和返回结果进行在数据内容修改
    private EditNodeAdapter mAdpt;
    // 选中的结点id
    private String selectNodeId;

    /**
     * The adapter must exist before parseIntent, which hands it the loaded nodes.
     */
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

        RecyclerView rv = findViewById(R.id.rv_nodeList);
        mAdpt = new EditNodeAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdpt);
        parseIntent(getIntent());
    }

    /**
     * setIntent is needed because confirm reads the page code and element id from getIntent, so
     * they have to match the newest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * If the cache returns nothing, the adapter keeps whatever list it already had.
     */
    private void parseIntent(Intent data) {
        if (data == null) {
            return;
        }
        selectNodeId = data.getStringExtra(KEY_ORIGIN_NODE_ID);
        String keyOfData = data.getStringExtra(KEY_OF_DATA);
        @SuppressWarnings("unchecked")
        Class<FootprintNodeSet> clsOfNodeSet = (Class<FootprintNodeSet>)
                getIntent().getSerializableExtra(KEY_CLS_OF_NODE_SET);
        FootprintNodeSet nodes = CacheToFileUtil.getInstance().get(keyOfData, clsOfNodeSet);
        if (nodes != null) {
            mAdpt.resetData((List<FootprintNode>) nodes.getFootprintNodes());
        }
    }

    /**
     * Stops at the first node whose title is empty or longer than 20 characters, showing a toast
     * and leaving the screen open; nodes after it are not recorded in this pass. For example, with
     * titles "A", "" and "B", only "A" and "" are put into idNameMap before the toast.
     */
    private void confirm() {
        List<FootprintNode> nodes = mAdpt.getData();
        if (nodes != null) {
            String name;
            for (int i = 0; i < nodes.size(); i++) {
                name = nodes.get(i).getDataNodeTitle();
                idNameMap.put(nodes.get(i).getDataId(), name);
                if (TextUtils.isEmpty(name) || name.length() > 20) {
                    ToastUtil.showToastShort("请输入1~20字足迹点名称");
                    return;
                }
            }
        }
        String pageCode = getIntent().getStringExtra(KEY_PAGE_CODE);
        String elementId = getIntent().getStringExtra(KEY_ELEMENT_ID);
        EditEndEvent event = new EditEndEvent(pageCode, elementId);
        event.setExtras1(selectNodeId);
        // Null when selectNodeId matches no id put into idNameMap.
        String title = idNameMap.get(selectNodeId);
        event.setExtras2(title);
        EventBus.getDefault().post(event);

        finish();
    }

    /**
     * @param dataKey       数据缓存key CacheToFileUtil
     * @param clsOfNodeSet 数据缓存数据Class CacheToFileUtil
     */
    public static void start(Context cxt, EditStartEvent event, String dataKey,
                             Class<? extends FootprintNodeSet> clsOfNodeSet) {
        // Nothing is launched unless the event's first extra is a String, which becomes the
        // initially selected node id.
        Intent i = new Intent(cxt, EditNodeActivity.class);
        Object obj = event.getExtras1();
        if (obj == null || !(obj instanceof String)) {
            return;
        }
        i.putExtra(KEY_ORIGIN_NODE_ID, (String) obj);
        i.putExtra(KEY_OF_DATA, dataKey);
        i.putExtra(KEY_CLS_OF_NODE_SET, clsOfNodeSet);
        i.putExtra(KEY_PAGE_CODE, event.getPageCode());
        i.putExtra(KEY_ELEMENT_ID, event.getElementId());
        cxt.startActivity(i);
    }

    class EditNodeAdapter extends AbstractRecyclerViewAdapter<FootprintNode, EditNodeAdapter.EditNodeHolder> {
        EditNodeAdapter(Context baseContext) {
            super(baseContext);
        }

        @Override
        protected EditNodeHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new EditNodeHolder(inflater.inflate(R.layout.item_node_list, parent, false));
        }

        @Override
        protected void bindView(int vType, int position, @NonNull EditNodeHolder holder,
                                @NonNull FootprintNode item, boolean pull) {
            holder.show(item);
        }

        class EditNodeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView checkIcon;
            private EditText etName;
            private TextView editNodeBtn;
            private FootprintNode item;

            EditNodeHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_checkIcon);
                etName = itemView.findViewById(R.id.et_nodeName);
                editNodeBtn = itemView.findViewById(R.id.tv_editNodeBtn);
                editNodeBtn.setOnClickListener(this);
                checkIcon.setOnClickListener(this);
                // Each text change is written into the node at this holder's current adapter
                // position, so confirm sees edited titles in the node data itself. If getItem
                // returns null, the change is skipped.
                etName.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        FootprintNode item = getItem(getAdapterPosition());
                        if (item == null) {
                            return;
                        }
                        item.setDataTitle(s.toString());
                        idNameMap.put(item.getDataId(), item.getDataNodeTitle());
                    }
                });
            }

            /**
             * Every bind resets the row to the locked, non-editing state with the "修改" label and
             * records the node's current title in idNameMap.
             */
            public void show(FootprintNode item) {
                this.item = item;
                etName.setEnabled(false);
                editNodeBtn.setText("修改");
                etName.setText(StringUtils.fixNull(item.getDataNodeTitle()));
                idNameMap.put(item.getDataId(), item.getDataNodeTitle());
                updateCheckState();
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_checkIcon:
                        changeCheckState();
                        break;
                    case R.id.tv_editNodeBtn:
                        editNodeName();
                        break;
                }
            }

            /**
             * Uses the item stored by show, not the adapter position.
             */
            private void updateCheckState() {
                if (item == null || !isCheckedNode(item)) {
                    checkIcon.setImageResource(R.mipmap.icon_node_list_uncheck);
                } else {
                    checkIcon.setImageResource(R.mipmap.icon_node_list_check);
                }
            }

            private boolean isCheckedNode(@Nullable FootprintNode item) {
                return item != null && TextUtils.equals(item.getDataId(), selectNodeId);
            }

            /**
             * Single choice: tapping the node that is already selected keeps it selected. Choosing
             * another node rebinds all rows, so the old check mark clears.
             */
            private void changeCheckState() {
                FootprintNode item = getItem(getAdapterPosition());
                if (item == null) {
                    return;
                }
                boolean changeInfo = !isCheckedNode(item);
                if (changeInfo) {
                    selectNodeId = item.getDataId();
                    notifyDataSetChanged();
                }
                updateCheckState();     //更新选择结果
            }

            /**
             * Toggles the row between editing and locked. Leaving edit mode is refused with a
             * toast for an empty name or one over 20 characters, and the field stays editable.
             * Entering edit mode is never checked. On locking, the field text is put into
             * idNameMap for this node.
             */
            private void editNodeName() {
                // 为完成态时进行校验 1~20个字
                if (etName.isEnabled()) {
                    String name = etName.getText().toString();
                    if (TextUtils.isEmpty(name) || name.length() > 20) {
                        ToastUtil.showToastShort("请输入1~20字足迹点名称");
                        return;
                    }
                }
                etName.setEnabled(!etName.isEnabled());
                editNodeBtn.setText(etName.isEnabled() ? "完成" : "修改");
                if (!etName.isEnabled()) {
                    // 完成态则进行保存
                    FootprintNode item = getItem(getAdapterPosition());
                    if (item == null) {
                        return;
                    }
                    idNameMap.put(item.getDataId(), etName.getText().toString());
                }
            }
        }
    }

}
