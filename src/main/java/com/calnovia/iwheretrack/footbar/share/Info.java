/*
 * Row models for the share list. Each subclass reports a UI.UIView, which picks its row layout.
 * HeadInfo holds the journey title, intro and music. NodeInfo holds one footprint node, its photo
 * rows and the selected subset. PhotoInfo holds one photo linked back to its node, ButtonInfo is a
 * node's add-photo row, and FootInfo holds the epilogue, author info and author photos added
 * locally. NodeInfo also turns its selection into a SubmitNode and builds PhotoSync records for
 * its photos.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 游记的head，foot，node，上传按钮在recycleView的每一项
 */
abstract class Info {
    /**
     * Model.getItemViewType uses the ordinal of this value as the adapter view type.
     */
    abstract UI.UIView getViewType();
    static class HeadInfo extends Info {
        public String introduce;
        public String bgmUrl;
        public String bgmCode;
        public String journeyId;
        /**
         * 脚迹名字
         */
        private String totalName;
        /**
         * 脚迹导语
         */
        private String presenter;
        /**
         * 标题原始名字
         */
        private String originName;
        /**
         * 导语原始内容
         */
        private String originPresenter;


        public String getTotalName() {
            return totalName;
        }

        public void setTotalName(String totalName) {
            this.totalName = totalName;
        }

        public String getPresenter() {
            return presenter;
        }

        public void setPresenter(String presenter) {
            this.presenter = presenter;
        }

        public String getOriginName() {
            return originName;
        }

        public String getOriginPresenter() {
            return originPresenter;
        }

        /**
         * All eight fields are reset, so a rebuilt list does not keep values from a previous node
         * set.
         */
        void clear() {
            introduce = totalName = presenter = bgmUrl = bgmCode = journeyId = originName = originPresenter = null;
        }

        /**
         * The origin fields are copied from the loaded title and intro, so later edits to
         * totalName or presenter can be compared with what was loaded. introduce comes from the
         * first broadcast entry; with no entries it stays as before, which is null after clear.
         * nodeSet and its overview must be non-null.
         */
        void init(FootprintNodeSet nodeSet) {
            FootprintNodeOverview overView = nodeSet.getFootprintNodeOverView();
            totalName = overView.getTotalName();
            presenter = overView.getPresenterName();
            originName = totalName;
            originPresenter = presenter;
            bgmUrl = overView.getBackgroundMusicUrl();
            bgmCode = overView.getBackgroundMusicCode();
            journeyId = nodeSet.getLocalNodeSetId();
            List<BroadContent> contentList = nodeSet.getLocalBroadContent();
            if (ParamChecker.isIndexValid(contentList, 0)){
                BroadContent head = contentList.get(0);
                introduce = head.getContent();
            }
        }

        @Override
        UI.UIView getViewType() {
            return UI.UIView.Head;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HeadInfo headInfo = (HeadInfo) o;
            return Objects.equals(introduce, headInfo.introduce) &&
                    Objects.equals(bgmUrl, headInfo.bgmUrl) &&
                    Objects.equals(bgmCode, headInfo.bgmCode) &&
                    Objects.equals(journeyId, headInfo.journeyId) &&
                    Objects.equals(totalName, headInfo.totalName) &&
                    Objects.equals(presenter, headInfo.presenter) &&
                    Objects.equals(originName, headInfo.originName) &&
                    Objects.equals(originPresenter, headInfo.originPresenter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(introduce, bgmUrl, bgmCode, journeyId, totalName, presenter,
                    originName, originPresenter);
        }
    }

    static class FootInfo extends Info {
        String epilogue;
        AuthorInfo authorInfo;
        // 用户新添加的，且在后台没有解析路径的图片
        private HashSet<String> localPhotoPath = new HashSet<>();


         /**
          * Each call drops the "EMPTY" entry and returns the live set, which callers such as
          * Model.updateAuthorPhoto add to directly.
          */
         public HashSet<String> getLocalPhotoPath() {
            localPhotoPath.remove("EMPTY");
            return localPhotoPath;
        }

        void update(FootprintNodeSet nodeSet) {
            List<BroadContent> contentList = nodeSet.getLocalBroadContent();
            if (!ParamChecker.isEmpty(contentList)) {
                // The last broadcast entry is the epilogue. Without entries, epilogue keeps its
                // previous value.
                BroadContent foot = contentList.get(contentList.size() - 1);
                epilogue = foot.getContent();
            }
        }
        /**
         * The path is removed both from the locally added set and from the author's image list.
         * authorInfo must already be set, which Model.updateAuthorInfo does.
         */
        void removePhoto(String path) {
            localPhotoPath.remove(path);
            List<String> onlinePhotos = authorInfo.getImgs();
            if (onlinePhotos != null) {
                onlinePhotos.remove(path);
            }
        }

        /**
         * Only the epilogue is reset. authorInfo and the local photo set survive a rebuild in
         * Model.initNodeSet.
         */
        void clear(){
            epilogue = null;
        }
        @Override
        UI.UIView getViewType() {
            return UI.UIView.Foot;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FootInfo footInfo = (FootInfo) o;
            // localPhotoPath and authorInfo are mutable and both take part here, so equality and
            // hash change as author photos are added or removed.
            return Objects.equals(epilogue, footInfo.epilogue) &&
                    Objects.equals(authorInfo, footInfo.authorInfo) &&
                    Objects.equals(localPhotoPath, footInfo.localPhotoPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(epilogue, authorInfo, localPhotoPath);
        }
    }

    static class ButtonInfo extends Info {
        /**
         * This is the node whose photo list gets the photos added through this button row.
         */
        NodeInfo targetNode;
        ButtonInfo(NodeInfo targetNode) {
            this.targetNode = targetNode;
        }
        @Override
        UI.UIView getViewType() {
            return UI.UIView.AddPhotoButton;
        }
    }

    static class NodeInfo extends Info {
        // 采点名字
        public String totalName;
        // 采点导语
        public String commentary;
        // 采点名字原始名字
        public String originName;
        // 采点需要填写到photoinfo上的数据
        public List<PhotoInfo> photoInfos;
        // 采点内用户选择的照片
        List<PhotoInfo> selectPhotoInfo;
        // 全选按钮是否全选
        public boolean cbCheckAll = true;
        // 采点的第几个节点
        public int nodeIndex;
        /**
         * This is the source node. createSubmitNode reads it for the base submit data, and
         * createPhotoSync reads it for position and time.
         */
        private FootprintNode node;

        /**
         * The SubmitNode gets one track per selected photo, in selection order, so unselected
         * photos are left out. A null selection gives an empty track list. The point name and
         * commentary are the possibly edited values, not the originals.
         */
        public SubmitNode createSubmitNode() {
            SubmitNode submitNode = SubmitNode.create(node);
            String mainTrackId = SubmitNode.getTrackId(node);

            List<SubmitNode.SubmitTrack> tracks = new ArrayList<>();
            if (selectPhotoInfo != null) {
                for (PhotoInfo photoInfo : selectPhotoInfo) {
                    Photo photo = photoInfo.photo;
                    SubmitNode.SubmitTrack submitTrack = new SubmitNode.SubmitTrack();
                    // 优先使用照片本身的 trackId。若 trackId 为空使用 node 的 trackId
                    String photoTrackId = photo.getTrackId();
                    if (!TextUtils.isEmpty(photoTrackId)) {
                        submitTrack.setTrackId(photo.getTrackId());
                    }else {
                        submitTrack.setTrackId(mainTrackId);
                    }
                    submitTrack.setPhotoId(photo.getPhotoId());
                    tracks.add(submitTrack);
                }
            }

            submitNode.setPointName(totalName);
            submitNode.setPointCommentary(commentary);
            submitNode.setTracks(tracks);

            return submitNode;
        }

        /**
         * 此节点是否已经全选
         */
        public boolean isCheckAll() {
            // Only the counts are compared. A node with no photos and no selection counts as fully
            // selected (0 == 0), and 3 photos with 3 selected also gives true.
            return getTotalPhotoCount() == getSelectPhotoCount();
        }

        /**
         * 此节点一共拥有图片
         */
        public int getTotalPhotoCount() {
            return photoInfos != null ? photoInfos.size() : 0;
        }

        /**
         * 一共选择了多少图片
         */
        public int getSelectPhotoCount() {
            return selectPhotoInfo != null ? selectPhotoInfo.size() : 0;
        }

        /**
         * 添加或者移除 selectPhotoInfo
         */
        public void checkUpdate(PhotoInfo photoInfo) {
            // The call does nothing when the photo or either list is missing.
            if (ParamChecker.hasNullObj(photoInfo, photoInfos, selectPhotoInfo)){
                return;
            }
            if (photoInfo.isChecked) {
                // A checked photo joins the selection only if it belongs to this node and is not
                // already selected, so there are no duplicates. Unchecking removes it, and
                // removing a photo that is not in the selection changes nothing.
                if (photoInfos.contains(photoInfo) && !selectPhotoInfo.contains(photoInfo)){
                    selectPhotoInfo.add(photoInfo);
                }
            }else {
                selectPhotoInfo.remove(photoInfo);
            }
        }

        /**
         * 根据当前NodeInfo的cbCheckAll来改变photoInfo的选择状态
         */
        public void updatePhotoCheckState() {
            // cbCheckAll is written onto each photo and the selection is then synced, so true
            // selects every photo of the node and false empties the selection. photoInfos must be
            // non-null here.
            for (PhotoInfo photoInfo : photoInfos) {
                photoInfo.isChecked = cbCheckAll;
                checkUpdate(photoInfo);
            }
        }

        @Override
        UI.UIView getViewType() {
            return UI.UIView.Node;
        }

        /**
         * Position and creation time come from the node, not from the photo. For example, a node
         * at (0, 0) is replaced by the app's current location, while a node at (31.2, 0) is kept
         * because only both values being exactly zero triggers the fallback.
         */
        PhotoSync createPhotoSync(Photo photo) {
            PhotoSync photoSync = new PhotoSync();
            photoSync.localId = photo.getPhotoLocalId();
            LatLng latLng = node.getDataNodeLatLng();
            photoSync.photoLat = latLng.latitude;
            photoSync.photoLng = latLng.longitude;
            photoSync.createTime = node.getDataNodeFirstTime();
            photoSync.userId = IApplication.getInstance().getCurrentUserId();
            // 采点数据没有经纬度 使用当前经纬度
            if (photoSync.photoLat == 0 && photoSync.photoLng == 0) {
                AMapLocation location = IApplication.getInstance().getLocation();
                photoSync.photoLat = location.getLatitude();
                photoSync.photoLng = location.getLongitude();
            }
            return photoSync;
        }
        /**
         * The given list replaces photoInfos, and every photo in it is added to the selection,
         * which matches PhotoInfo.create marking photos as checked. This relies on selectPhotoInfo
         * being non-null, which create ensures. A null list leaves both lists unchanged.
         */
        void initPhotoInfo(List<PhotoInfo> photoInfos) {
            if (photoInfos != null) {
                this.photoInfos = photoInfos;
                selectPhotoInfo.addAll(photoInfos);
            }
        }
        /**
         * The selection list is created on first use. The photos are appended without a duplicate
         * check.
         */
        void addSelectPhoto(List<PhotoInfo> list) {
            if (selectPhotoInfo == null) {
                selectPhotoInfo = new ArrayList<>();
            }
            if (list != null) {
                selectPhotoInfo.addAll(list);
            }
        }

        /**
         * The selection starts empty and photoInfos stays null until initPhotoInfo runs.
         * originName keeps the loaded title so later edits can be compared with it.
         */
        public static NodeInfo create(FootprintNode node, String commentary) {
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.totalName = node.getDataNodeTitle();
            nodeInfo.originName = nodeInfo.totalName;
            nodeInfo.commentary = commentary;
            nodeInfo.selectPhotoInfo = new ArrayList<>();
            nodeInfo.node = node;
            return nodeInfo;
        }
    }

    static class PhotoInfo extends Info {
        // 照片是否被选中
        public boolean isChecked;
        // 照片所在的节点
        NodeInfo nodeInfo;
        public Photo photo;
        // 此照片是否在服务端不存在
        boolean isOnServerUnUploadPhoto;
        /**
         * Cache for getPhotoUrl.
         */
        private String photoUrl;
        // 是否是用户手动从相册添加
        boolean isAddFromLocal = false;

                 public boolean isAddFromLocal() {
            return isAddFromLocal;
        }

         /**
          * The URL is computed on first use and cached, and the upload flag is set at that same
          * moment, so isOnServerUnUploadPhoto is only meaningful after this has been called.
          * Photos added from the album are never flagged. If the computed URL is empty, the work
          * is repeated on every call.
          */
         public String getPhotoUrl() {
            if (TextUtils.isEmpty(photoUrl)) {
                photoUrl = PhotoUrlUtil.getPhotoUrl(photo);
                isOnServerUnUploadPhoto = !isAddFromLocal && !PhotoUrlUtil.isNetUrlAvailable(photo);
            }
            return photoUrl;
        }

        @Override
        UI.UIView getViewType() {
            return UI.UIView.Photo;
        }

        /**
         * A new photo starts checked, which matches initPhotoInfo selecting every photo of the
         * node.
         */
        public static PhotoInfo create(Photo photo, NodeInfo nodeInfo) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.photo = photo;
            photoInfo.nodeInfo = nodeInfo;
            photoInfo.isChecked = true;
            return photoInfo;
        }

        /**
         *  从相册选择新的照片上传
         */
        public static PhotoInfo createFromLocal(String path, NodeInfo nodeInfo) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.photo = PhotoUrlUtil.createNewPhoto(path);
            photoInfo.nodeInfo = nodeInfo;
            photoInfo.isChecked = true;
            photoInfo.isAddFromLocal = true;
            return photoInfo;
        }
    }

}
