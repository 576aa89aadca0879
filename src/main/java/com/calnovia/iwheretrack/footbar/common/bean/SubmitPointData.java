/*
 * Builds the pointList request entries from footprint nodes. createParamList maps each node, in
 * order, to its id, its first time and its photo count.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 {"pointList"=>[{"pointId"=>"集合id", "pointTime"=>"点时间", "pointPhotoSize"=>"点里照片数量"}]}
 */
public class SubmitPointData {
    private String pointId;
    private String pointTime;
    private int pointPhotoSize;

    /**
     * A null node list gives an empty list. Nodes are not filtered, so each node yields exactly
     * one entry, duplicates included.
     */
    public static List<SubmitPointData> createParamList(List<? extends FootprintNode> nodes) {
        List<SubmitPointData> paramList = new ArrayList<>();
        if (nodes == null) {
            return paramList;
        }
        for (FootprintNode node : nodes) {
            paramList.add(createParam(node));
        }
        return paramList;
    }

    private static SubmitPointData createParam(FootprintNode node) {
        SubmitPointData param = new SubmitPointData();
        param.setPointId(node.getDataId());
        param.setPointTime(node.getDataNodeFirstTime());

        //统计照片数量
        List<Photo> dataPhotos = node.getDataPhotos();
        // Counts photos by building the node's full photo list; for a city node that means every
        // photo from all its tracks.
        param.setPointPhotoSize(dataPhotos.size());
        return param;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public int getPointPhotoSize() {
        return pointPhotoSize;
    }

    public void setPointPhotoSize(int pointPhotoSize) {
        this.pointPhotoSize = pointPhotoSize;
    }
}
