/*
 * Tracks which footprint nodes are carried from one screen to another, along with each node's
 * chosen photos and commentary, and turns that selection into upload requests. Per-node selections
 * live in nodeInfoMap, keyed by data id. The node objects sit in a transient insertion-ordered map
 * that is rebuilt on first use from the file cache named by keyOfData and cls. Only nodeInfoMap,
 * index, cls and keyOfData cross a Parcel, so setTransferInfo must run before parcelling if the
 * nodes are to be found again. Removal can be deferred: marked ids are hidden from containsNode
 * until removeMarkedId drops them.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.album.edit.digital.DigitalUtil;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitDigitalParam;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TransferMapping implements Parcelable {
    /**
     * Not parcelled. It stays null until ensureFootprintNodesNotNull fills it, and it keeps the
     * order in which nodes were first added.
     */
    private transient LinkedHashMap<String,FootprintNode> mFootprintNodes;
    private HashMap<String,NodeInfo> nodeInfoMap;
    /**
     * Ids here are hidden from containsNode but still sit in both maps until removeMarkedId runs.
     * After unparcelling this is a fresh empty set.
     */
    private transient HashSet<String> toRemovedId = new HashSet<>();

    private int index;
    private Class<? extends FootprintNodeSet> cls;
    private String keyOfData;

    public TransferMapping() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The node map is left null so it
     * reloads lazily.
     */
    protected TransferMapping(Parcel in) {
        nodeInfoMap = (HashMap)in.readSerializable();
        index = in.readInt();
        cls = (Class<? extends FootprintNodeSet>)in.readSerializable();
        keyOfData = in.readString();
    }

    public Class<? extends FootprintNodeSet> getCls() {
        return cls;
    }

    public int getIndex() {
        return index;
    }

    public String getKeyOfData() {
        return keyOfData;
    }

    /**
     * Counts selected photo ids, not all photos of the nodes, and is zero when nothing has been
     * stored. Kept out of JSON output.
     */
    @JSONField(serialize = false)
    public int getTotalImgCount(){
        int sum = 0;
        if(nodeInfoMap != null){
            for(NodeInfo nodeInfo:nodeInfoMap.values()){
                sum += nodeInfo.getPhotoIds().size();
            }
        }
        return sum;
    }

    /**
     * getNodeInfo hands back a new, unstored NodeInfo for an unknown id, so this put is what
     * creates or keeps the entry.
     */
    public void putCommentary(String dataId,String commentary){
        NodeInfo nodeInfo = getNodeInfo(dataId);
        nodeInfo.setCommentary(commentary);
        nodeInfoMap.put(dataId,nodeInfo);
    }

    public void putPhotoIds(String dataId,HashSet<String> photoIds){
        NodeInfo nodeInfo = getNodeInfo(dataId);
        nodeInfo.setPhotoIds(photoIds);
        nodeInfoMap.put(dataId,nodeInfo);
    }

    public boolean containsNode(String dataId){
        return getNodeInfoMap().keySet().contains(dataId) && !toRemovedId.contains(dataId);
    }

    @JSONField(serialize = false)
    public Collection<String> getPhotoIds(String dataId){
        return getNodeInfo(dataId).getPhotoIds();
    }

    public void markIdToRemoveInFuture(String id){
        toRemovedId.add(id);
    }

    /**
     * Marks are not cleared here, so an id stays hidden from containsNode until addNode is called
     * with it again.
     */
    public void removeMarkedId(){
        for(String id:toRemovedId){
            removeIdImmediately(id);
        }
    }

    public void removeIdImmediately(String dataId){
        // Builds the node map first so the remove below never meets a null map.
        ensureFootprintNodesNotNull();
        nodeInfoMap.remove(dataId);
        mFootprintNodes.remove(dataId);
    }

    public void addNode(FootprintNode footprintNode){
        // The -1 arguments make NodeInfo.create select every photo of the node.
        addNode(-1,-1,-1,-1,footprintNode);
    }

    public List<FootprintNode> getFootprintNodes(){
        ensureFootprintNodesNotNull();
        // A new list in insertion order, but it holds the same node objects.
        return new ArrayList<>(mFootprintNodes.values());
    }

    @NonNull
    public List<String> getAllPhotoIds(){
        List<String> photoIds = new ArrayList<>();
        for(NodeInfo nodeInfo:getNodeInfoMap().values()) {
            photoIds.addAll(nodeInfo.getPhotoIds());
        }
        return photoIds;
    }

    /**
     * Replaces all selections with every-photo selections for the given nodes. The node map is
     * left as it is.
     */
    public void resetInitialNodeInfo(FootprintNode... fnodes){
        if(nodeInfoMap == null){
            nodeInfoMap = new HashMap<>();
        }else{
            nodeInfoMap.clear();
        }
        for(FootprintNode footprintNode:fnodes){
            NodeInfo nodeInfo = NodeInfo.create(-1, -1, -1, -1, footprintNode);
            nodeInfoMap.put(footprintNode.getDataId(),nodeInfo);
        }
    }

    /**
     * keyOfData and cls name the cache entry that ensureFootprintNodesNotNull reloads nodes from.
     * They must be set before the map is first needed after unparcelling.
     */
    public void setTransferInfo(String keyOfData,int index,Class<? extends FootprintNodeSet> cls){
        this.keyOfData = keyOfData;
        this.index = index;
        this.cls = cls;
    }

    public void putNodeName(String dataId,String name){
        // The list is a copy, but its elements are the stored nodes, so renaming them changes the
        // mapping.
        List<FootprintNode> footprintNodes = getFootprintNodes();
        for(FootprintNode footprintNode:footprintNodes){
            if(TextUtils.equals(footprintNode.getDataId(),dataId)){
                footprintNode.setDataTitle(name);
            }
        }
    }

    /**
     * Tracks are keyed by track id rather than data id, and each track's cover URL comes from
     * getFirstCheckPhotoUrl.
     */
    public HashMap<String,SubmitTrack> getSubmitTracks(){
        HashMap<String,SubmitTrack> tracks = new HashMap<>();
        ensureFootprintNodesNotNull();
        for(String dataId:nodeInfoMap.keySet()){
            FootprintNode footprintNode = mFootprintNodes.get(dataId);
            NodeInfo nodeInfo = nodeInfoMap.get(dataId);
            String url = getFirstCheckPhotoUrl(footprintNode,nodeInfo);
            SubmitTrack track = SubmitTrack.create(footprintNode, url);
            tracks.put(track.getTrackId(),track);
        }
        return tracks;
    }

    /**
     * Gives each node only one slice of its photos, chosen by NodeInfo.create from partIdx, total,
     * K and K1. A null array yields an empty mapping.
     */
    public static TransferMapping createLessThan7(int partIdx,int total,int K,int K1,FootprintNode[] footprintNodes){
        TransferMapping mapping = new TransferMapping();
        if(footprintNodes != null){
            for(FootprintNode footprintNode:footprintNodes){
                mapping.addNode(partIdx,total,K,K1,footprintNode);
            }
        }
        return mapping;
    }

    public static TransferMapping create(@Nullable FootprintNode...footprintNodes){
        TransferMapping mapping = new TransferMapping();
        if(footprintNodes != null){
            for(FootprintNode footprintNode:footprintNodes){
                mapping.addNode(footprintNode);
            }
        }
        return mapping;
    }

    @NonNull
    public static List<Photo> getPhotoFromIds(TransferMapping mapping){
        List<Photo> result = new ArrayList<>();
        if(mapping == null) {
            return new ArrayList<>();
        }
        List<FootprintNode> footprintNodes = mapping.getFootprintNodes();
        for(FootprintNode footprintNode:footprintNodes) {
            List<Photo> photos = footprintNode.getDataPhotos();
            NodeInfo nodeInfo = mapping.getNodeInfo(footprintNode.getDataId());
            HashSet<String> ids = nodeInfo.getPhotoIds();
            for(Photo photo:photos){
                if(ids.contains(photo.getPhotoId())){
                    result.add(photo);
                }
            }
        }
        return result;
    }

    /**
     * Joins node titles with '-', so titles A, B, C give "A-B-C". The time title comes from the
     * first node only, and commentaries are concatenated without a separator. With no nodes, all
     * three strings are empty.
     */
    public static SubmitDigitalParam createParam(TransferMapping mapping){
        SubmitDigitalParam param = new SubmitDigitalParam();
        List<SubmitDigitalParam.SubmitPhoto> photos = new ArrayList<>();

        List<FootprintNode> footprintNodeList = mapping.getFootprintNodes();

        StringBuilder commentary = new StringBuilder(); //点评
        StringBuilder name = new StringBuilder();
        StringBuilder tile = new StringBuilder(); //time of the first node

        for (int i = 0;i < footprintNodeList.size();i++){
            FootprintNode footprintNode = footprintNodeList.get(i);
            if(i == 0) {
                tile.append(footprintNode.getDataNodeFirstTime());
            }
            name.append(footprintNode.getDataNodeTitle());
            if(i != footprintNodeList.size()-1){
                name.append('-');
            }

            NodeInfo nodeInfo = mapping.getNodeInfo(footprintNode.getDataId());
            commentary.append(nodeInfo.commentary);
            List<Photo> photoList = footprintNode.getDataPhotos();
            for(Photo photo:photoList){
                if(nodeInfo.containsPhoto(photo)){
                    SubmitDigitalParam.SubmitPhoto submitPhoto = new SubmitDigitalParam.SubmitPhoto();
                    // Photos without an id are sent with only their URL.
                    boolean isNoIdPhoto = PhotoUrlUtil.isNoIdPhoto(photo);
                    if(!isNoIdPhoto) submitPhoto.setPhotoId(photo.getPhotoId());
                    submitPhoto.setPhotoUrl(PhotoUrlUtil.getPhotoUrl(photo));
                    photos.add(submitPhoto);
                }
            }
        }
        param.setPointNameTitle(name.toString());
        param.setPhotos(photos);
        param.setPointTimeTitle(tile.toString());
        param.setPointCommentary(commentary.toString());
        return param;
    }

    /**
     * The id used is the first one the HashSet iterator yields, which is not tied to the order in
     * which photos were selected.
     */
    private static String getFirstCheckPhotoUrl(FootprintNode footprintNode,NodeInfo nodeInfo){
        Iterator<String> iterator = nodeInfo.getPhotoIds().iterator();
        String dataPhotoId = iterator.hasNext() ? iterator.next():null;
        List<Photo> dataPhotos = footprintNode.getDataPhotos();
        String dataPhotoUrl = "";
        if(!ParamChecker.isEmpty(dataPhotos)){
            for(int i = 0;i < dataPhotos.size();i++){
                Photo dataPhoto = dataPhotos.get(i);
                // The first photo's URL is the fallback, and it is returned when no later photo
                // matches. That also covers the chosen id belonging to the first photo. With no
                // photos the result is "".
                if(i == 0){
                    dataPhotoUrl = PhotoUrlUtil.getPhotoUrl(dataPhoto);
                }else if(TextUtils.equals(dataPhoto.getPhotoId(),dataPhotoId)){
                    return PhotoUrlUtil.getPhotoUrl(dataPhoto);
                }
            }
        }
        return dataPhotoUrl;
    }

    private HashMap<String, NodeInfo> getNodeInfoMap() {
        if(nodeInfoMap == null){
            nodeInfoMap = new HashMap<>();
        }
        return nodeInfoMap;
    }

    @JSONField(serialize = false)
    @NonNull
    private NodeInfo getNodeInfo(String dataId){
        if(nodeInfoMap == null){
            nodeInfoMap = new HashMap<>();
        }
        NodeInfo nodeInfo = nodeInfoMap.get(dataId);
        return nodeInfo == null?new NodeInfo():nodeInfo;
    }

    private void addNode(int partIdx,int total,int K,int K1, FootprintNode footprintNode){
        ensureFootprintNodesNotNull();

        // Re-adding a marked id unmarks it, so containsNode reports it again.
        if(toRemovedId.contains(footprintNode.getDataId())){
            toRemovedId.remove(footprintNode.getDataId());
        }

        NodeInfo nodeInfo = NodeInfo.create(partIdx, total, K, K1, footprintNode);
        // A second add for the same id replaces its selection, while the LinkedHashMap keeps the
        // node at its first position.
        nodeInfoMap.put(footprintNode.getDataId(),nodeInfo);
        mFootprintNodes.put(footprintNode.getDataId(),footprintNode);
    }

    private void ensureFootprintNodesNotNull(){
        if(mFootprintNodes == null){
            // The map is created before the early return, so an empty keyOfData leaves it empty
            // and later calls do not retry loading.
            mFootprintNodes = new LinkedHashMap<>();
            Set<String> ids = getNodeInfoMap().keySet();
            if(TextUtils.isEmpty(getKeyOfData())) return;
            // Only nodes whose ids are keys of nodeInfoMap are kept, in the order DigitalUtil
            // returns them.
            List<FootprintNode> footprintNodeList = DigitalUtil.getFootprintNodeByIds(ids, CacheToFileUtil.getInstance().get(getKeyOfData(), cls));
            //过滤节点
            for(FootprintNode footprintNode:footprintNodeList){
                mFootprintNodes.put(footprintNode.getDataId(),footprintNode);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor.
        dest.writeSerializable(nodeInfoMap);
        dest.writeInt(index);
        dest.writeSerializable(cls);
        dest.writeString(keyOfData);
    }

    public static final Creator<TransferMapping> CREATOR = new Creator<TransferMapping>() {
        @Override
        public TransferMapping createFromParcel(Parcel in) {
            return new TransferMapping(in);
        }

        @Override
        public TransferMapping[] newArray(int size) {
            return new TransferMapping[size];
        }
    };

    /**
     * Serializable because the whole map is written with writeSerializable.
     */
    public static class NodeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String commentary;
        private HashSet<String> photoIds;

        /**
         * These defaults keep getPhotoIds and containsPhoto from meeting null on a fresh entry.
         */
        public NodeInfo() {
            this.commentary = "";
            this.photoIds = new HashSet<>();
        }

        void setCommentary(String commentary) {
            this.commentary = commentary;
        }

        HashSet<String> getPhotoIds() {
            return photoIds;
        }

        void setPhotoIds(HashSet<String> photoIds) {
            this.photoIds = photoIds;
        }

        boolean containsPhoto(Photo photo){
            return photoIds.contains(photo.getPhotoId());
        }

        public static NodeInfo create(int partIdx,int total,int K,int K1, FootprintNode footprintNode) {
            NodeInfo nodeInfo = new NodeInfo();
            List<Photo> photos = footprintNode.getDataPhotos();

            if(!ParamChecker.isEmpty(photos)) {
                // Any -1 means no split, so every photo of the node is selected.
                if(K == -1 || K1 == -1 || total == -1 || partIdx ==-1){
                    HashSet<String> photoIds = nodeInfo.getPhotoIds();
                    for(Photo photo:photos){
                        photoIds.add(photo.getPhotoId());
                    }
                } else {
                    HashSet<String> photoIds = nodeInfo.getPhotoIds();
                    int size = photos.size();
                    //前k'组每组 k+1 个数据
                    if(partIdx < K1) K += 1;

                    //取模
                    int left  = size % K;
                    int k     = size / K;

                    int base  = total < left ? k + 1 :k;

                    // begin skips total full slices plus one extra photo for each earlier slice
                    // that got one. total must be below the adjusted K or end can pass size, and
                    // an adjusted K of zero divides by zero.
                    int begin = total * k + Math.min(total, left);
                    int end   = begin + base;

                    for (int i = begin; i < end; i++) {
                        photoIds.add(photos.get(i).getPhotoId());
                    }
                }
            }
            nodeInfo.setCommentary(footprintNode.getDataCommentary());
            return nodeInfo;
        }
    }
}
