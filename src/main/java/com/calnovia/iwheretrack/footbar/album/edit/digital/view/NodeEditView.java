/*
 * Shows a summary card for one slot of a transfer mapping: a shortened node description with the
 * first node's time, a cover photo and the total image count. The content layout is inflated only
 * at the first global layout with a nonzero width, and mapping data can arrive before or after
 * that. initView and every mapping update call the same refresh, which does nothing until both the
 * views and a mapping exist. The key, slot index and node-set class are pushed into the mapping
 * whenever the mapping, key or index is set.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.digital.DigitalUtil;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitDigitalParam;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NodeEditView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    protected TextView mPhotoInfo;
    protected TextView mImageCount;
    protected ImageView mCover;
    /**
     * Set true once the content is inflated and never reset.
     */
    private boolean viewInflated;

    /**
     * Selects the row of the mapping message this view uses; it is 0 until setKeyAndIndex runs, so
     * that call should come before initialMapping.
     */
    private int index;
    private String keyOfData;
    private TransferMapping mMapping;
    private Class<? extends FootprintNodeSet> nodeSetClass;

    public NodeEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public boolean isViewInflated() {
        return viewInflated;
    }

    public void initialMapping(@NonNull DigitalUtil.MappingMsg msg, Class<? extends FootprintNodeSet> nodeSetClass) {
        this.nodeSetClass = nodeSetClass;
        // Row of nodes for this slot; when it is empty the method returns with the mapping
        // unchanged, though the node-set class is already stored.
        FootprintNode[] availableNodes = msg.getNodeMapping()[index];
        int[][] lessThan7Index = msg.getLessThan7NodeIndex();
        if (ParamChecker.isEmpty(availableNodes)) {
            return;
        }
        if (mMapping == null) {
            // The less-than-7 variant also takes this slot's two entries from the index table,
            // plus the message's count and offset.
            if (msg.isLessThan7()) {
                mMapping = TransferMapping.createLessThan7(lessThan7Index[index][0], lessThan7Index[index][1], msg.getNCount(), msg.getOffSet(), availableNodes);
            } else {
                mMapping = TransferMapping.create(availableNodes);
            }
        } else {
            // An existing mapping keeps its object and only has its initial nodes reset.
            mMapping.resetInitialNodeInfo(availableNodes);
        }
        mMapping.setTransferInfo(keyOfData, index, nodeSetClass);
        updateUIForDisplayInfo();
    }

    public TransferMapping getTransferMapping() {
        return mMapping;
    }

    public void setTransferMapping(TransferMapping mapping) {
        // A null mapping is accepted; the refresh then skips and the views keep what they showed.
        mMapping = mapping;
        if (mMapping != null) {
            mMapping.setTransferInfo(keyOfData, index, nodeSetClass);
        }
        updateUIForDisplayInfo();
    }

    /**
     * Needs a mapping: mMapping stays null until initialMapping creates one or setTransferMapping
     * supplies one, and getDataPhotoIds has the same requirement.
     */
    public HashMap<String, SubmitTrack> getSubmitTracks() {
        return mMapping.getSubmitTracks();
    }

    @Override
    public void onGlobalLayout() {
        // 避免View还未布局就收到初始化映射数据，需要在初始化完成后更新
        if (getWidth() == 0) {
            return; // laid out while hidden (the screen not yet turned): wait for the real size
        }
        initView();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        viewInflated = true;
        onViewInflated();
    }

    /**
     * Hook for subclasses, called once right after the content is inflated; it does nothing here.
     */
    protected void onViewInflated() {

    }

    public void setKeyAndIndex(String key, int index) {
        this.index = index;
        keyOfData = key;
        if (mMapping != null) {
            mMapping.setTransferInfo(keyOfData, this.index, nodeSetClass);
        }
    }

    public SubmitDigitalParam getSubmitDigitalParam() {
        return TransferMapping.createParam(mMapping);
    }

    public Collection<? extends String> getDataPhotoIds() {
        return mMapping.getAllPhotoIds();
    }

    private void updateUIForDisplayInfo() {
        // Before inflation or without a mapping there is nothing to update. initView repeats this
        // once the views exist.
        if (mPhotoInfo == null || mMapping == null) {
            return;
        }
        List<FootprintNode> nodes = mMapping.getFootprintNodes();
        StringBuilder stringBuilder = new StringBuilder(DigitalUtil.generateNodeDescribe(nodes));
        // A description of 6 or more characters keeps only its first 5; a 7-character text becomes
        // its first 5 characters, while a 5-character one is unchanged.
        if (stringBuilder.length() >= 6) {
            stringBuilder = new StringBuilder(stringBuilder.substring(0, 5));
        }
        if (!ParamChecker.isEmpty(nodes)) {
            FootprintNode firstNode = nodes.get(0);
            String dataNodeFirstTime = firstNode.getDataNodeFirstTime();
            // The time is appended after an ellipsis only when the first node has one.
            if (!TextUtils.isEmpty(dataNodeFirstTime)) {
                stringBuilder.append("...");
                stringBuilder.append(dataNodeFirstTime);
            }
            List<Photo> photos = firstNode.getDataPhotos();
            List<String> mMappingId = mMapping.getAllPhotoIds();
            if (!ParamChecker.isEmpty(photos)) {
                // 使用第一张仍在映射中的照片作为封面
                for (Photo photo : photos) {
                    String photoId = photo.getPhotoId();
                    // If none of the first node's photos is still in the mapping, the cover keeps
                    // whatever it showed before.
                    if (mMappingId.contains(photoId)) {
                        GlideUtil.load(mCover, PhotoUrlUtil.getPhotoUrlSmall(photo));
                        break;
                    }
                }
            } else {
                showNoPhoto();
            }
        } else {
            showNoPhoto();
        }
        mPhotoInfo.setText(stringBuilder);
        // The count covers the whole mapping, not only the first node.
        mImageCount.setText(String.valueOf(mMapping.getTotalImgCount()));
    }

    private void showNoPhoto() {
        if (mCover != null) {
            mCover.setImageResource(R.drawable.ic_img_none);
        }
    }

    private void initView() {
        // The child is added with this view's current pixel width and height as its explicit size,
        // fixed at inflation time.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_node_edit, this, false), getWidth(),
                getHeight());
        mPhotoInfo = (TextView) findViewById(R.id.tv_info);
        mImageCount = (TextView) findViewById(R.id.tv_imageCount);
        mCover = (ImageView) findViewById(R.id.iv_cover);
        // Mapping data that arrived before inflation is shown now.
        if (mMapping != null) {
            updateUIForDisplayInfo();
        }
    }

}
