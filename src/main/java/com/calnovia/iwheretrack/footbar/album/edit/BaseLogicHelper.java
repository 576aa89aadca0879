/*
 * Builds the shared request parameters for album helpers and declares an onDestroy hook that
 * subclasses use to clear their state. createDefaultParam flattens a function code, the template's
 * type and code, and the node set's overview (presenter, name, time, music) into a string map. It
 * adds the user id only when one exists, and always adds the cached template detail, sending an
 * empty string when none is cached.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.text.TextUtils;

import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.utils.ParamBuilder;

import java.util.HashMap;

/**
 * 封装一些公用逻辑
 */

public abstract class BaseLogicHelper {

    /**
     * Function codes sent as functionCode: "002" for preview, "001" for share. REQUEST_PREVIEW
     * equals the 402 that AlbumPreviewActivity checks in onActivityResult.
     */
    public static final String FUNCTION_PREVIEW = "002";
    public static final String FUNCTION_SHARE = "001";
    public static final int REQUEST_PREVIEW = 402;

    /**
     * 创建默认集合的请求参数
     *
     * @param functionCode 功能码
     * @param template     模版
     * @param nodeSet      足迹点集合
     */
    protected static HashMap<String, String> createDefaultParam(String functionCode,
                                                                Template template,
                                                                FootprintNodeSet nodeSet) {
        String userId = IApplication.getInstance().getCurrentUserId();

        // template, nodeSet and its overview are read without checks, so all three must be
        // non-null.
        FootprintNodeOverview footprintNodeOverView = nodeSet.getFootprintNodeOverView();
        ParamBuilder paramBuilder = ParamBuilder.create()
                .put("functionCode", functionCode)
                .put("templateType", template.getTemplateType())
                .put("templateCode", template.getTemplateCode())
                .put("publisherName", footprintNodeOverView.getPresenterName())
                .put("nameTitle", footprintNodeOverView.getTotalName())
                .put("timeTitle", footprintNodeOverView.getTotalTime())
                .put("backgroundMusicCode", footprintNodeOverView.getBackgroundMusicCode())
                .put("backgroundMusicUrl", footprintNodeOverView.getBackgroundMusicUrl());
        // With no logged-in user the userId key is left out rather than sent empty.
        if (!TextUtils.isEmpty(userId)) {
            paramBuilder.put("userId", userId);
        }
        // The template detail is cached under the template code; when it is missing, "" is sent so
        // the key is always present.
        String templateDetail = CacheToFileUtil.getInstance().get(template.getTemplateCode(), String.class);
        paramBuilder.put("templateDetail", TextUtils.isEmpty(templateDetail) ? "" : templateDetail);
        return paramBuilder.build();
    }

    /**
     * 这里和Activity做一个协议,在OnDestroy的时候会被调用,进行一些状态的擦除
     */
    public abstract void onDestroy();
}
