/*
 * Static entry points that fetch album data with N.post and report the outcome through
 * DataCallback. loadFootprintData adds the current user id to the caller's params and parses the
 * reply's "data" field into a NodeSet. getTemplateDetailFromNet first signals onCallStart. It then
 * posts the template code with the tracks serialized as JSON, parses the returned template detail
 * into a list of Style, and caches that detail string. Transport errors and replies that do not
 * parse both end in onDataFailed, with a code and message taken either from the transport or from
 * ErrorHandler reading the raw reply.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.NodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitPointData;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

import java.util.HashMap;
import java.util.List;

/**
 * 数据的提供方，偏向网络接口
 */
public class DataProvider {

    /** 是否模拟数据 **/
    private static final boolean DEBUG_MOCK_DATA = false;

    private DataProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds onCallStart, which getTemplateDetailFromNet calls synchronously before the request is
     * sent.
     */
    public interface ProviderCallback<T> extends DataCallback<T> {

        void onCallStart();
    }

    /**
     * 从网络获取模板详情
     */
    public static void getTemplateDetailFromNet(String templateCode, List<? extends FootprintNode> tracks, final ProviderCallback<List<Style>> callback) {
        // The callback must be non-null, because it is invoked here before the request is even
        // built.
        callback.onCallStart();
        realGetTemplateDetailFromNet(templateCode, callback, tracks);
    }

    /**
     * 加载足迹数据
     */
    public static void loadFootprintData(HashMap<String, String> params, final DataCallback<NodeSet> callback) {
        // The id is read at call time and overwrites any "userId" entry the caller supplied.
        String userId = IApplication.getInstance().getCurrentUserId();
        if (params == null) {
            // A null map is replaced so the put below works. A non-null map is changed in place,
            // so the caller's map gains the userId entry.
            params = new HashMap<String, String>();
        }
        params.put("userId", userId);
        N.post(params, "https://www.footprints.example//travel-photos/zj/getAllTrackPoint", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String result) {
                // A null result, from a missing or unparsable "data" field, is reported as a
                // server error. Its code and message are extracted from the whole reply.
                NodeSet nodeSet = JsonToBean.getObject(result, "data", NodeSet.class);
                if (nodeSet != null) {
                    callback.onDataSuccess(nodeSet);
                } else {
                    int errorCode = ErrorHandler.getErrorCode(result);
                    callback.onDataFailed(errorCode, ErrorHandler.getInfo(result));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onDataFailed(errorCode, errorMsg);
            }
        });
    }

    private static void realGetTemplateDetailFromNet(String templateCode, final DataCallback<List<Style>> callback, List<? extends FootprintNode> tracks) {
        if (callback == null) {
            return;
        }
        // The tracks are converted by SubmitPointData.createParamList and serialized to one JSON
        // string, which is sent as the "points" parameter.
        String jsonString = JSON.toJSONString(SubmitPointData.createParamList(tracks));
        final HashMap<String, String> params = ParamBuilder.create()
                .put("templateCode", templateCode)
                .put("points", jsonString)
                .put("userId", IApplication.getInstance().getCurrentUserId())
                .build();
        N.post(params, "https://www.footprints.example//travel-photos/zj/getDynaDetailOfTemplate", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String s) {

                L.v("拉取到模版详情,开始解析样式信息Json");
                Template template = JsonToBean.getObject(s, "data", Template.class);
                if (template != null) {
                    String templateDetailJSON = template.getTemplateDetail();
                    // The detail is written to the file before it is checked, so an empty detail
                    // is still written.
                    CacheToFileUtil.writeStringToFile("templateDetail", templateDetailJSON);
                    if (!TextUtils.isEmpty(templateDetailJSON)) {
                        L.v("获得模版样式Json成功,开始解析");
                        // The log line guards against a null list, but the parsed list is passed
                        // to onDataSuccess as it is.
                        List<Style> styles = JSON.parseArray(templateDetailJSON, Style.class);
                        L.v("模版样式信息解析成功，共有" + ((styles != null) ? styles.size() : 0) + "种样式");

                        callback.onDataSuccess(styles);
                    } else {
                        L.v("模版样式信息解析失败");
                        // An empty detail counts as a failure, with error info read from the full
                        // reply rather than from the template.
                        callback.onDataFailed(ErrorHandler.getErrorCode(s), ErrorHandler.getInfo(s));
                    }

                    // This runs after the callback, whether or not parsing succeeded, so the
                    // detail is cached under the template code even when it is empty.
                    CacheToFileUtil.getInstance().put(templateCode, templateDetailJSON);
                } else {
                    callback.onDataFailed(ErrorHandler.getErrorCode(s), ErrorHandler.getInfo(s));
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Transport failures pass through unchanged.
                callback.onDataFailed(i, s);
            }
        });
    }
}
