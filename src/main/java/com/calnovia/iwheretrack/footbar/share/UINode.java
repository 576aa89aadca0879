/*
 * Edits one footprint node: its name and commentary, its photo counts, its index label and a
 * select-all checkbox. updateUI stores a NodeInfo and refreshes every view from it. Text edits go
 * into totalName or commentary and then to model.userUpdateNodeInfo, while toggling the checkbox
 * stores cbCheckAll and calls model.userUpdateNodeInfoCheckState. Both paths do nothing until
 * updateUI has supplied a NodeInfo.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.MultiTextWatcher;
import com.calnovia.iwheretrack.utils.ArabicToChinese;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.util.Locale;

public class UINode extends UI implements CompoundButton.OnCheckedChangeListener {
    private EditText totalName;
    private EditText introduce;
    private TextView totalCount;
    private CheckBox cbCheckAll;
    private TextView checkCount;
    private TextView tvFootprintIndex;

    private Info.NodeInfo nodeInfo;

    UINode(View root, Presenter presenter) {
        super(root, presenter);
        tvFootprintIndex = root.findViewById(R.id.tv_footprintIndex);
        totalName = root.findViewById(R.id.et_footprintName);
        introduce = root.findViewById(R.id.et_footprintIntroduce);
        totalCount = root.findViewById(R.id.tv_footprintPhotoCount);
        cbCheckAll = root.findViewById(R.id.cb_checkAll);
        checkCount = root.findViewById(R.id.tv_footprintCheckedPhotoCount);

        cbCheckAll.setOnCheckedChangeListener(this);

        multiTextWatcher.register(totalName, null);
        multiTextWatcher.register(introduce, null);
    }

    private final MultiTextWatcher multiTextWatcher = new MultiTextWatcher() {
        @Override
        public void afterTextChanged(int code, @Nullable Object tag, Editable s) {
            if (nodeInfo == null) {
                return;
            }
            switch (code) {
                case R.id.et_footprintName:
                    nodeInfo.totalName = totalName.getText().toString();
                    break;
                case R.id.et_footprintIntroduce:
                    nodeInfo.commentary = introduce.getText().toString();
                    break;
            }
            model.userUpdateNodeInfo(nodeInfo);
        }
    };

    @Override
    public void updateUI(Info info) {
        if (info == null || !(info instanceof Info.NodeInfo)) return;
        this.nodeInfo = (Info.NodeInfo) info;
        totalName.setText(StringUtils.fixNull(nodeInfo.totalName));
        introduce.setText(StringUtils.fixNull(nodeInfo.commentary));
        // Counts are formatted with Locale.CHINA and the photo suffix 张, so a total of 12 shows as
        // 12张 and 3 selected photos show as 已选3张.
        totalCount.setText(String.format(Locale.CHINA, "%d张", nodeInfo.getTotalPhotoCount()));
        checkCount.setText(String.format(Locale.CHINA, "已选%d张", nodeInfo.getSelectPhotoCount()));

        // The node index is passed through ArabicToChinese.toChinese and placed into the 第%s足迹点
        // label.
        tvFootprintIndex.setText(String.format("第%s足迹点", ArabicToChinese.toChinese(nodeInfo.nodeIndex)));

        // The listener is detached while the box is set from the model, so this programmatic
        // change does not reach onCheckedChanged and send a check-state update back for a value
        // that came from the model.
        cbCheckAll.setOnCheckedChangeListener(null);
        cbCheckAll.setChecked(nodeInfo.cbCheckAll);
        cbCheckAll.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (nodeInfo == null) {
            return;
        }
        // Only the flag changes here; the photo counts shown on screen are not recomputed until
        // the next updateUI.
        nodeInfo.cbCheckAll = isChecked;

        model.userUpdateNodeInfoCheckState(nodeInfo);
    }
}
