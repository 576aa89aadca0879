/*
 * Builds and edits the flat adapter list for the share screen from a FootprintNodeSet, around one
 * head, one foot and the set of node rows. initNodeSet rebuilds the list in the order head, then
 * for each node (node, its photos, its add button), then foot. updateNodePhoto inserts photos
 * after a node's last photo and returns the position for adapter updates. Author changes go to the
 * foot, and createParam packs head, foot and nodes for upload.
 */
package com.calnovia.iwheretrack.footbar.share;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.share.Info.ButtonInfo;
import com.calnovia.iwheretrack.footbar.share.Info.FootInfo;
import com.calnovia.iwheretrack.footbar.share.Info.HeadInfo;
import com.calnovia.iwheretrack.footbar.share.Info.NodeInfo;
import com.calnovia.iwheretrack.footbar.share.Info.PhotoInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

class Model {
    private FootInfo footInfo = new FootInfo();
    private HeadInfo headInfo = new HeadInfo();
    /**
     * NodeInfo does not override equals, so this set works by identity, and its iteration order
     * does not follow node order. nodeIndex records each node's position.
     */
    private HashSet<NodeInfo> nodeInfos = new HashSet<>();
    private List<Info> adapterDatas = new ArrayList<>();
    private FootprintNodeSet nodeSet;

    public List<Info> getAdapterDatas() {
        return adapterDatas;
    }

    public FootprintNodeSet getNodeSet() {
        return nodeSet;
    }

    public void initNodeSet(FootprintNodeSet nodeSet) {
        // Passing an equal set again keeps the current list and any edits made to it. Passing null
        // after a set clears everything.
        if (this.nodeSet != null && Objects.equals(this.nodeSet, nodeSet)) {
            return;
        }
        this.nodeSet = nodeSet;
        adapterDatas.clear();
        headInfo.clear();
        footInfo.clear();
        nodeInfos.clear();

        if (nodeSet == null) {
            return;
        }
        //[head][node][photo][photo][添加按钮][foot]
        // [head]
        headInfo.init(nodeSet);
        // The foot is refreshed from the same set. Its author info and local photos are left as
        // they were.
        footInfo.update(nodeSet);
        adapterDatas.add(headInfo);

        // [node][photo][photo][添加按钮]
        List<BroadContent> broadContent = nodeSet.getLocalBroadContent();
        List<? extends FootprintNode> nodes = nodeSet.getFootprintNodes();
        // Example: two nodes, the first with two photos and the second with none, give [head,
        // node1, photo, photo, button, node2, button, foot], eight rows at indices 0 to 7.
        for (int i = 0; i < nodes.size(); i++) {
            FootprintNode dataNode = nodes.get(i);
            NodeInfo nodeInfo = NodeInfo.create(dataNode, findCommentary(broadContent, i));
            // nodeIndex is 1-based.
            nodeInfo.nodeIndex = i + 1;
            adapterDatas.add(nodeInfo);
            nodeInfos.add(nodeInfo);
            // [photo][photo][添加按钮]
            List<Photo> photos = dataNode.getDataPhotos();
            List<PhotoInfo> photoInfos = new ArrayList<>();
            // [photo][photo]
            if (!ParamChecker.isEmpty(photos)) {
                for (Photo photo : photos) {
                    PhotoInfo photoInfo = PhotoInfo.create(photo, nodeInfo);
                    adapterDatas.add(photoInfo);
                    photoInfos.add(photoInfo);
                }
            }
            nodeInfo.initPhotoInfo(photoInfos);
            // [添加按钮]
            ButtonInfo buttonInfo = new ButtonInfo(nodeInfo);
            adapterDatas.add(buttonInfo);
        }

        // [foot]
        adapterDatas.add(footInfo);
    }

    /**
     * Using the example layout: adding to node1 finds its last photo at index 3 and inserts at 4,
     * and adding to node2, which has no photos, finds the node at 5 and inserts at 6, just before
     * its button. An empty or null list returns 0 and changes nothing.
     */
    public int updateNodePhoto(NodeInfo nodeInfo, List<PhotoInfo> photoInfos) {
        if (ParamChecker.isEmpty(photoInfos)) {
            return 0;
        }
        int index = lastPhotoIndexOfNode(nodeInfo);
        index++;
        adapterDatas.addAll(index, photoInfos);

        List<PhotoInfo> infos = nodeInfo.photoInfos;
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // The new photos are appended to the node's list and all of them become selected.
        infos.addAll(photoInfos);
        nodeInfo.photoInfos = infos;

        nodeInfo.addSelectPhoto(photoInfos);

        return index;
    }

    public void updateAuthorInfo(AuthorInfo authorInfo) {
        this.footInfo.authorInfo = authorInfo;
    }

    /**
     * 把新添加的照片加入本地数据列表
     */
    public void updateAuthorPhoto(List<String> photos) {
        if (photos == null) {
            return;
        }
        AuthorInfo author = this.footInfo.authorInfo;
        this.footInfo.getLocalPhotoPath().addAll(photos);
        List<String> onlinePhotos = author.getImgs();
        if (onlinePhotos == null) {
            author.setImgs(onlinePhotos = new ArrayList<>());
        }
        onlinePhotos.addAll(photos);
    }
    public Info getData(int position) {
        // An out-of-range position returns null.
        if (ParamChecker.isIndexValid(adapterDatas, position)) {
            return adapterDatas.get(position);
        }
        return null;
    }
    public int indexOf(Info info) {
        return adapterDatas.indexOf(info);
    }

    public Param createParam() {
        return new Param(headInfo, footInfo, new ArrayList<>(nodeInfos));
    }

    public HashSet<NodeInfo> getNodeInfos() {
        return nodeInfos;
    }

    public int getItemViewType(int position) {
        if (!ParamChecker.isIndexValid(adapterDatas, position)) {
            // An invalid position returns -1.
            return -1;
        }
        Info info = adapterDatas.get(position);
        // Reordering the UIView constants changes the view type numbers.
        return info.getViewType().ordinal();
    }
    private String findCommentary(List<BroadContent> contentList, int nodeIndex) {
        // + 1 的目的在于过滤 head 内容
        int commentaryIndex = nodeIndex + 1;
        // Example: the node at index 0 reads entry 1 and the node at index 1 reads entry 2. A
        // missing entry gives an empty commentary.
        if (ParamChecker.isIndexValid(contentList, commentaryIndex)) {
            return contentList.get(commentaryIndex).getContent();
        }
        return "";
    }

    private int lastPhotoIndexOfNode(NodeInfo nodeInfo) {
        // 先寻找 node 的最后一个图片
        // 如果 node 中不存在图片，那么 node 肯定是最后一个
        if (!ParamChecker.isEmpty(nodeInfo.photoInfos)) {
            // New photos go right after this row, which lies between the node and its add button.
            PhotoInfo last = nodeInfo.photoInfos.get(nodeInfo.photoInfos.size() - 1);
            return indexOf(last);
        }else {
            return indexOf(nodeInfo);
        }
    }
}
