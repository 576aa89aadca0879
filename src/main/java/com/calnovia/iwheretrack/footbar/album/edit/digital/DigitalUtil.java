/*
 * Spreads a list of footprint nodes over seven fixed playback slots and builds display text from
 * node titles. mapping picks one of two strategies: with seven or fewer nodes each node is
 * repeated over consecutive slots, and with more than seven each slot takes a consecutive run of
 * nodes. In both cases the quotient and remainder of the split are stored in MappingMsg so callers
 * can tell how many items each slot or node received. The remaining helpers look nodes up by id
 * and join their titles, using a placeholder for empty titles.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DigitalUtil {
    private DigitalUtil() {
        throw new UnsupportedOperationException();
    }

    @NonNull
    public static MappingMsg mapping(List<? extends FootprintNode> nodes) {
        // For empty or null input all seven rows stay null and nCount and offSet stay zero.
        FootprintNode[][] mapping = new FootprintNode[7][];
        if (ParamChecker.isEmpty(nodes)) {
            MappingMsg msg = new MappingMsg();
            msg.setNodeMapping(mapping);
            msg.setLessThan7(true);
            return msg;
        }
        L.d("计算足迹点与播放点映射关系,当前足迹点数量:" + nodes.size());
        int size = nodes.size();
        // Exactly seven nodes takes the first branch and gives one node per slot.
        if (size <= 7) {
            return mappingLessThan7(nodes);

        } else {
            return mappingMoreThan7(nodes);
        }
    }

    @NonNull
    public static List<FootprintNode> getFootprintNodeByIds(Collection<String> ids, FootprintNodeSet footprintNodeSet) {
        // Order follows the node set, not ids; ids with no matching node are ignored, and a null
        // input returns an empty list.
        List<FootprintNode> nodes = new ArrayList<FootprintNode>();
        if (ids == null || footprintNodeSet == null || footprintNodeSet.getFootprintNodes() == null) {
            return nodes;
        }
        List<? extends FootprintNode> totalNode = footprintNodeSet.getFootprintNodes();
        for (FootprintNode node : totalNode) {
            if (ids.contains(node.getDataId())) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * 生成节点名称描述   比如:天安门-动物园-玫瑰花
     */
    public static String generateNodeDescribe(List<FootprintNode> nodeList) {
        // Titles are joined with "-" and an empty or null list gives a fixed placeholder text
        // instead of an empty string.
        StringBuilder nodeDescription = new StringBuilder("");
        if (!ParamChecker.isEmpty(nodeList)) {
            for (int i = 0; i < nodeList.size(); i++) {
                if (i == 0) {
                    nodeDescription.append(getNodeTitle(nodeList.get(i)));
                } else {
                    nodeDescription.append("-");
                    nodeDescription.append(getNodeTitle(nodeList.get(i)));
                }
            }
        } else {
            nodeDescription.append("未选择足迹点");
        }
        return nodeDescription.toString();
    }

    public static String getNodeTitle(FootprintNode node) {
        String title = node.getDataNodeTitle();
        // The literal text "null" is treated like a missing title.
        if (TextUtils.isEmpty(title) || TextUtils.equals(title, "null")) {
            return "未命名";
        }
        return title;
    }

    private static MappingMsg mappingMoreThan7(List<? extends FootprintNode> nodes) {
        FootprintNode[][] mapping = new FootprintNode[7][];
        int size = nodes.size();
        int indexOfNode = 0;

        // With 10 nodes, n is 1 and offset is 3, so slots 0 to 2 get two nodes and slots 3 to 6
        // get one, using all 10 in order.
        int n = size / 7;
        int offset = size % 7;

        for (int i = 0; i < 7; i++) {
            int count = i < offset ? n + 1 : n;
            mapping[i] = new FootprintNode[count];
            for (int j = 0; j < count; j++) {
                // indexOfNode only moves forward, so each node lands in exactly one slot and the
                // list order is kept.
                mapping[i][j] = nodes.get(indexOfNode++);
            }
        }
        MappingMsg msg = new MappingMsg();
        msg.setOffSet(offset);
        msg.setNCount(n);
        msg.setNodeMapping(mapping);
        msg.setLessThan7(false);
        return msg;
    }

    private static MappingMsg mappingLessThan7(List<? extends FootprintNode> nodes) {
        MappingMsg msg = new MappingMsg();
        int[][] lessThan7NodeIndex = msg.getLessThan7NodeIndex(); //每个映射点对应的足迹点序号及其在该足迹点内的位置
        FootprintNode[][] mapping = new FootprintNode[7][];
        int nodeSize = nodes.size();
        // With 3 nodes, n is 2 and offset is 1, so node 0 fills slots 0 to 2 and nodes 1 and 2
        // fill two slots each, covering all seven.
        int n = 7 / nodeSize;
        int offset = 7 % nodeSize;
        int oneMappingIndex = 0;
        for (int i = 0; i < nodeSize; i++) {
            FootprintNode node = nodes.get(i);
            int count = i < offset ? n + 1 : n;
            int start = oneMappingIndex;//第一个映射点
            int index = count + oneMappingIndex;
            for (int j = oneMappingIndex; j < index; j++) {
                mapping[j] = new FootprintNode[]{node};
                if (lessThan7NodeIndex[j] == null) {
                    // Each entry holds the node's index and the slot's position within that node's
                    // run, so slot 1 in the 3-node example gets {0, 1}.
                    lessThan7NodeIndex[j] = new int[]{i, oneMappingIndex - start};//第几个足迹点,映射点的分配的位置
                }
                oneMappingIndex++;
            }
        }
        msg.setOffSet(offset);
        msg.setNCount(n);
        msg.setNodeMapping(mapping);
        msg.setLessThan7(true);
        return msg;
    }

    /**
     * For more than seven nodes, the first offSet slots hold nCount plus one nodes; for seven or
     * fewer, the first offSet nodes span nCount plus one slots.
     */
    public static class MappingMsg {
        private int nCount;
        private int offSet;
        private FootprintNode[][] nodeMapping;
        private boolean lessThan7;
        /**
         * Allocated with seven rows per instance and filled only by the seven-or-fewer mapping.
         */
        private int[][] lessThan7NodeIndex = new int[7][];


        public FootprintNode[][] getNodeMapping() {
            return nodeMapping;
        }

        public void setNodeMapping(FootprintNode[][] nodeMapping) {
            this.nodeMapping = nodeMapping;
        }

        public int getNCount() {
            return nCount;
        }

        public void setNCount(int nCount) {
            this.nCount = nCount;
        }

        public int getOffSet() {
            return offSet;
        }

        public void setOffSet(int offSet) {
            this.offSet = offSet;
        }

        public boolean isLessThan7() {
            return lessThan7;
        }

        public void setLessThan7(boolean lessThan7) {
            this.lessThan7 = lessThan7;
        }

        public int[][] getLessThan7NodeIndex() {
            return lessThan7NodeIndex;
        }
    }
}
