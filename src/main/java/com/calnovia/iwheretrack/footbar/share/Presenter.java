/*
 * Holds a Model of the share list's rows and links it to the adapter, through OnDataListener, and
 * to the host screen, through OnFunctionCallback. Adding a node photo takes two steps:
 * addNodePhoto stores the target node and asks the host to pick, then onAddNodePhotoResult inserts
 * the returned paths into that node. The listener is then told which rows were inserted and which
 * row to redraw. The constructor starts fetching the author's card, whose result refreshes the
 * last row.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.text.TextUtils;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Presenter
{
    private OnDataListener mOnDataListener;
    private OnFunctionCallback mCallback;
    private Model model = new Model();
    /**
     * Target node for the next onAddNodePhotoResult; set by addNodePhoto or updateNodeSet and
     * never cleared.
     */
    private Info.NodeInfo waitForPhotoAddNode;

    Presenter(OnDataListener onDataListener)
    {
        loadAuthorInfo();
        this.mOnDataListener = onDataListener;
    }

    public Param createParam()
    {
        return model.createParam();
    }

    public void updateNodeSet(FootprintNodeSet nodeSet, String selectLocalPhotoId)
    {
        if(nodeSet == null || TextUtils.isEmpty(selectLocalPhotoId))
        {
            return;
        }

        List<? extends FootprintNode> footprintNodes = nodeSet.getFootprintNodes();
        if(footprintNodes == null)
        {
            return;
        }

        // Ends as -1 if no node holds the photo. The break only leaves the photo loop, so the scan
        // goes on and the last matching node's index is kept.
        int fromNodeIndex = -1;
        for(int i = 0;i<footprintNodes.size();i++)
        {
            FootprintNode footprintNode = footprintNodes.get(i);
            List<Photo> photos = footprintNode.getDataPhotos();
            for(Photo photo:photos)
            {
                if(TextUtils.equals(photo.getPhotoLocalId(), selectLocalPhotoId))
                {
                    fromNodeIndex = i;
                    break;
                }
            }
        }

        Collection<Info.NodeInfo> nodeInfos = model.getNodeInfos();
        for(Info.NodeInfo info:nodeInfos)
        {
            // nodeIndex is compared one higher than the list index: the footprint node at i = 0
            // matches the NodeInfo with nodeIndex 1.
            if(info.nodeIndex == fromNodeIndex+1)
            {
                waitForPhotoAddNode = info;
                // Reuses the normal photo-result path with the single selected id.
                onAddNodePhotoResult(Collections.singletonList(selectLocalPhotoId));
                return;
            }
        }
    }

    public int findPositionOfNodeInfo(Info.NodeInfo nodeInfo)
    {
        return model.indexOf(nodeInfo);
    }

    public final void onAddAuthorPhotoResult(List<String> photoPath)
    {
        model.updateAuthorPhoto(photoPath);
        // The author row is the last adapter row; with an empty list this is -1, which the adapter
        // ignores.
        int itemIndex = model.getAdapterDatas().size()-1;
        mOnDataListener.onDataUpdated(itemIndex);
    }

    public final void onAddNodePhotoResult(List<String> photoPath)
    {
        // Nothing happens without a target node or with no paths.
        if (waitForPhotoAddNode == null || ParamChecker.isEmpty(photoPath))
        {
            return;
        }

        List<Info.PhotoInfo> infos = new ArrayList<>();
        for (String str : photoPath)
        {
            infos.add(Info.PhotoInfo.createFromLocal(str, waitForPhotoAddNode));
        }

        // updateNodePhoto returns the adapter position of the first inserted photo row.
        int insertIndex = model.updateNodePhoto(waitForPhotoAddNode, infos);
        int insertItemCount = infos.size();

        mOnDataListener.onDataRangeInserted(insertIndex, insertItemCount);

        //需要更新新增按钮的位置,以和当前插入的数量对上
        int refreshUIItemPosition = model.indexOf(waitForPhotoAddNode);
        mOnDataListener.onDataUpdated(refreshUIItemPosition);
    }

    public final void initNodeSet(FootprintNodeSet nodeSet)
    {
        model.initNodeSet(nodeSet);
        mOnDataListener.onDataPrepared();
    }

    public final int getItemCount()
    {
        return model.getAdapterDatas().size();
    }

    public final int getItemViewType(int position)
    {
        return model.getItemViewType(position);
    }

    public final Info getData(int position)
    {
        return model.getData(position);
    }

    public final void setOnFunctionCallback(OnFunctionCallback functionCallback)
    {
        mCallback = functionCallback;
    }

    //region 用户更新数据触发逻辑

    public final void userUpdateHeadInfo(Info.HeadInfo headInfo)
    {
    }

    public final void userUpdateFootInfo(Info.FootInfo footInfo)
    {
    }

    public final void userUpdateNodeInfo(Info.NodeInfo nodeInfo)
    {
    }

    public final void userUpdateNodeInfoCheckState(Info.NodeInfo nodeInfo)
    {
        if (nodeInfo.photoInfos != null)
        {
            nodeInfo.updatePhotoCheckState();
            int itemPosition = model.indexOf(nodeInfo);
            // The range starts at the node's row and covers it plus one row for each of its
            // photos.
            mOnDataListener.onDataRangeChanged(itemPosition, nodeInfo.photoInfos.size()+1);
        }
    }

    public final void userUpdatePhotoInfoCheckState(Info.PhotoInfo photoInfo)
    {
        Info.NodeInfo nodeInfo = photoInfo.nodeInfo;
        nodeInfo.checkUpdate(photoInfo);
        // The node's select-all box is recomputed from its photos' states after each change.
        nodeInfo.cbCheckAll = nodeInfo.isCheckAll();
        int itemPosition = model.indexOf(nodeInfo);
        mOnDataListener.onDataUpdated(itemPosition);
    }
    //endregion

    //region 更新UI触发的交互
    final void addAuthorPhoto()
    {
        if (mCallback != null)
        {
            mCallback.requestAddAuthorPhoto();
        }
    }

    final void addNodePhoto(Info.NodeInfo nodeInfo)
    {
        if (mCallback != null)
        {
            // The target is stored only when a host callback exists to run the picker.
            waitForPhotoAddNode = nodeInfo;
            mCallback.requestAddNodePhoto();
        }
    }

    //region  作者型信息

    /**
     * 加载作者信息
     */
    private void loadAuthorInfo()
    {
        String url = "http://api.example/travel-photos//user/getPersonalCard";
        N.post(ParamBuilder.create("userId", IApplication.getInstance().getUserId_2()).build(), url, new NetSender.OnRequestBack()
        {
            @Override
            public void onSuccess(String response)
            {
                // Failed answers and onFail leave the author info unchanged and are not retried.
                if (ErrorHandler.isRequestSuccess(response))
                {
                    AuthorInfo authorInfo = JsonToBean.toClass(response, AuthorInfo.class);
                    model.updateAuthorInfo(authorInfo);
                    int refreshUIItemPosition = model.getAdapterDatas().size()-1;
                    mOnDataListener.onDataUpdated(refreshUIItemPosition);
                }
            }

            @Override
            public void onFail(int code, String error)
            {
            }
        });
    }
    //endregion

    interface OnFunctionCallback
    {
        void requestAddAuthorPhoto();

        void requestAddNodePhoto();
    }

    interface OnDataListener
    {
        void onDataPrepared();

        void onDataRangeInserted(int posStart, int itemCount);

        void onDataRangeChanged(int posStart, int itemCount);

        void onDataUpdated(int itemPosition);
    }
}
