/*
 * Holds the share screen's head, foot and node data and turns it into what a submit needs. asMap
 * flattens it into a string map of request fields, with the nodes serialized as a JSON array and
 * the device's current location added. getPhotoUploadInfo splits the selected node photos into
 * those already on the server and those added from the device, and remembers the latter by local
 * id. afterNodePhotoSync then writes the server ids back onto those photos, so it must follow
 * getPhotoUploadInfo, and afterAuthorPhotoUpload swaps local author-photo entries for server URLs.
 * checkParamValid checks presenter, title and node names and reports the first failure.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSyncInfo;
import com.calnovia.iwheretrack.footbar.share.Info.FootInfo;
import com.calnovia.iwheretrack.footbar.share.Info.HeadInfo;
import com.calnovia.iwheretrack.footbar.share.Info.NodeInfo;
import com.calnovia.iwheretrack.footbar.share.Info.PhotoInfo;
import com.calnovia.iwheretrack.footbar.share.ShareUploadHelper.UploadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 函数描述：界面数据
 */
public class Param
{
    private static final String USER_INFO = "userInfor";
    private static final String POINTS = "points";
    private static final String JOURNEY_ID = "journeyId";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String PRESENTER = "publisherName";
    private static final String INTRODUCE = "guideWords";
    private static final String TOTAL_NAME = "nameTitle";
    private static final String EPILOGUE = "endWords";
    private static final String BGM_CODE = "backgroundMusicCode";
    private static final String BGM_URL = "backgroundMusicUrl";

    private FootInfo footInfo;
    private List<NodeInfo> nodeInfos;
    private HeadInfo headInfo;
    /**
     * Local photo id to PhotoInfo for device-added photos; filled by getPhotoUploadInfo and read
     * by afterNodePhotoSync.
     */
    private HashMap<String, PhotoInfo> fixPhotoIdPhotoInfos = new HashMap<>();

    Param(@NonNull HeadInfo headInfo, @NonNull FootInfo footInfo, @Nullable List<NodeInfo> nodeInfos)
    {
        this.headInfo = headInfo;
        this.footInfo = footInfo;
        this.nodeInfos = nodeInfos;
    }

    public HashMap<String, String> asMap()
    {
        List<Object> subList = new ArrayList<>();
        // Each node adds whatever its createSubmitNode returns; fastjson turns the list into one
        // JSON array string under "points".
        for(NodeInfo nodeInfo:nodeInfos)
        {
            subList.add(nodeInfo.createSubmitNode());
        }
        HashMap<String,String> params = new HashMap<>();
        params.put(USER_INFO, footInfo.authorInfo.asParam());
        params.put(POINTS, JSON.toJSONString(subList));
        params.put(JOURNEY_ID,headInfo.journeyId);
        // The location is read when asMap runs and stored as decimal strings.
        AMapLocation location = IApplication.getInstance().getLocation();
        params.put(LAT,String.valueOf(location.getLatitude()));
        params.put(LNG,String.valueOf(location.getLongitude()));
        params.put(PRESENTER,headInfo.getPresenter());
        params.put(INTRODUCE,headInfo.introduce);
        params.put(TOTAL_NAME,headInfo.getTotalName());
        params.put(EPILOGUE,footInfo.epilogue);
        params.put(BGM_CODE,headInfo.bgmCode);
        params.put(BGM_URL,headInfo.bgmUrl);
        return params;
    }

    public UploadInfo getPhotoUploadInfo()
    {
        // Cleared so that ids from an earlier call are not patched by a later sync.
        fixPhotoIdPhotoInfos.clear();

        UploadInfo uploadInfo = new UploadInfo();
        // The author's local photo paths are copied into a new list for upload.
        uploadInfo.setPersonalShowUploadPath(new ArrayList<>(footInfo.getLocalPhotoPath()));
        // Keyed by photo id, so a photo that appears more than once is uploaded only once.
        HashMap<String,Photo> onServerPhotos = new HashMap<>();
        HashMap<String,PhotoSync> onLocalPhotos = new HashMap<>();
        for(NodeInfo nodeInfo:nodeInfos)
        {
            List<PhotoInfo> photoInfos = nodeInfo.selectPhotoInfo;
            for(PhotoInfo photoInfo:photoInfos)
            {
                Photo photo = photoInfo.photo;
                photoInfo.getPhotoUrl(); // sets isOnServerUnUploadPhoto, also for rows never shown
                // The server check comes first, so a photo flagged as on-server is never also
                // queued as a local upload.
                if(photoInfo.isOnServerUnUploadPhoto)
                {
                    onServerPhotos.put(photo.getPhotoId(), photo);
                }
                else if(photoInfo.isAddFromLocal())
                {
                    onLocalPhotos.put(photo.getPhotoLocalId(), nodeInfo.createPhotoSync(photo));
                    fixPhotoIdPhotoInfos.put(photo.getPhotoLocalId(),photoInfo);
                }
            }
        }
        uploadInfo.setOnServerPhoto(onServerPhotos);
        uploadInfo.setOnLocalPhoto(onLocalPhotos);
        return uploadInfo;
    }

    public void afterNodePhotoSync(List<PhotoSyncInfo.Info> info)
    {
        //Param保存的是同步前的值，需要修正数据
        for (PhotoSyncInfo.Info nodePhotoInfo : info)
        {
            // Returned ids with no remembered photo are skipped.
            PhotoInfo photoInfo = fixPhotoIdPhotoInfos.get(nodePhotoInfo.getLocalId());
            if(photoInfo != null)
            {
                photoInfo.photo.setPhotoId(nodePhotoInfo.getPhotoId());
            }
        }
    }

    /**
     * @param localPhotoIdServerPhotoUrlMap key = localId,value = serverPhotoUrl
     */
    public void afterAuthorPhotoUpload(Map<String, String> localPhotoIdServerPhotoUrlMap)
    {
        // The author's image list is changed in place. Example: imgs [a, b] with map {a→u1}
        // becomes [b, u1], so each replaced entry moves to the end.
        List<String> authorSubmitPhotos = footInfo.authorInfo.getImgs();
        Iterator<String> iterator = localPhotoIdServerPhotoUrlMap.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            String url = localPhotoIdServerPhotoUrlMap.get(key);
            if(authorSubmitPhotos.contains(key))
            {
                authorSubmitPhotos.remove(key);
                authorSubmitPhotos.add(url);
            }
        }
    }

    static class ValidState
    {
        public boolean valid;
        public String errorMsg;
        public NodeInfo errorNodeInfo;

        ValidState(boolean b)
        {
            valid = b;
        }
    }

    /**
     * The checks run in the order presenter, title, node names, and the first failure is returned.
     */
    public ValidState checkParamValid()
    {
        String originPresenter = headInfo.getOriginPresenter();
        String presenter = headInfo.getPresenter();

        ValidState wrongPresenterState = new ValidState(true);
        // Fails when the presenter is empty, or when it differs from the original and is longer
        // than 6 characters. An unchanged original presenter passes at any length, and a changed
        // 7-character one fails.
        if(TextUtils.isEmpty(presenter) || !TextUtils.equals(originPresenter, presenter) && (presenter.length() > 6))
        {
            wrongPresenterState.errorMsg = "请输入0~6字出品人";
            wrongPresenterState.valid = false;
            return wrongPresenterState;
        }

        String originName = headInfo.getOriginName();
        String totalName = headInfo.getTotalName();

        ValidState wrongTitleState = new ValidState(true);
        // Same rule for the title with a limit of 10: empty fails, and a changed title of 11 or
        // more characters fails.
        if(TextUtils.isEmpty(totalName) || !TextUtils.equals(originName, totalName) && (totalName.length() > 10))
        {
            wrongTitleState.errorMsg = "请输入1~10字足迹名称";
            wrongTitleState.valid = false;
            return wrongTitleState;
        }

        if (nodeInfos != null)
        {
            NodeInfo wrongState = null;
            for (NodeInfo nodeInfo : nodeInfos)
            {
                // Only node names changed from their original are checked: a changed name that is
                // empty or longer than 20 fails. The first such node is returned in errorNodeInfo.
                if (!TextUtils.equals(nodeInfo.totalName, nodeInfo.originName) &&
                        (TextUtils.isEmpty(nodeInfo.totalName) || nodeInfo.totalName.length() > 20))
                {
                    wrongState = nodeInfo;
                    break;
                }
            }

            if (wrongState != null)
            {
                wrongTitleState.errorNodeInfo = wrongState;
                wrongTitleState.errorMsg = "请输入1~20字足迹点名称";
                wrongTitleState.valid = false;
                return wrongTitleState;
            }
        }

        return new ValidState(true);
    }

    public String getGuideWords()
    {
        return headInfo.introduce;
    }

    public String getShareDefaultTitle()
    {
        // Example: presenter "X" and title "Trip" give "X Trip"; an empty presenter gives "Trip".
        String prefix = "";
        String presenter = headInfo.getPresenter();
        if(!TextUtils.isEmpty(presenter))
        {
            prefix = presenter + " ";
        }
        String suffix = headInfo.getTotalName();

        return prefix + suffix;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Param param = (Param)o;
        // fixPhotoIdPhotoInfos is part of equality, so two Params with the same data stop being
        // equal once only one of them has run getPhotoUploadInfo.
        return Objects.equals(headInfo, param.headInfo) &&
                Objects.equals(footInfo, param.footInfo) &&
                Objects.equals(nodeInfos, param.nodeInfos) &&
                Objects.equals(fixPhotoIdPhotoInfos, param.fixPhotoIdPhotoInfos);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(headInfo, footInfo, nodeInfos, fixPhotoIdPhotoInfos);
    }

}
