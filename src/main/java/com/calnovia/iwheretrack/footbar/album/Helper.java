/*
 * Keeps photo-book template data for the album screens. prepareTemplateInfo fetches the user's
 * templates from the server and saves them as JSON in shared preferences. getPreIcon and
 * getTemplateCover read that saved list back to find a template by type, so they see templates
 * only after a save. loadPrice separately fetches unit prices and hands them, or the error code
 * and message, to a callback.
 */
package com.calnovia.iwheretrack.footbar.album;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.Price;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.PreviewInfo;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.iwheretrack.utils.SPUtils;
import com.calnovia.net.NetSender;

import java.util.List;

public class Helper {

    /**
     * Shared-preferences key under which the template list is stored as a JSON array.
     */
    public static final String TEMPLATE_LOCAL_SP_KEY = "templateLocal";

    @Nullable
    public static String[] getPreIcon(Context context, PreviewInfo info) {
        if (info == null) return null;
        String type = info.getType();
        List<Template> templates = getTemplates(context);
        if (templates != null) {
            // The first template whose type matches and whose pre-icon is non-empty wins; a match
            // with an empty pre-icon is skipped and the search goes on.
            for (Template t : templates) {
                if (TextUtils.equals(type, t.getTemplateType())) {
                    String icon = t.getTemplatePreIcon();
                    if (!TextUtils.isEmpty(icon)) {
                        // The pre-icon field holds several entries separated by '|'. The pipe is
                        // escaped because split takes a regex, so "a.png|b.png" gives two entries.
                        return icon.split("\\|");
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getTemplateCover(Context context, @Template.Type String type) {
        List<Template> templates = getTemplates(context);
        // Returns "" rather than null when the list is missing or no type matches; on a match the
        // template's icon is returned as stored.
        String cover = "";
        if (templates != null) {
            for (Template t : templates) {
                if (TextUtils.equals(t.getTemplateType(), type)) {
                    cover = t.getTemplateIcon();
                    break;
                }
            }
        }
        return cover;
    }

    public static void saveTemplateInfo(Context context, List<Template> list) {
        SPUtils.save(context, TEMPLATE_LOCAL_SP_KEY, JSON.toJSONString(list));
    }

    public static void loadPrice(final DataCallback<List<Price>> callback) {
        Net.getInstance().getFootmarkBookUnitPrice(new Net.CallBackString() {
            @Override
            public void back(String response) {
                // Success is judged from the response body, and prices come from its "list" array.
                // The callback has no null check here, so callers must pass one.
                if(ErrorHandler.isRequestSuccess(response)){
                    List<Price> prices = JsonToBean.getArray(response,"list",Price.class);
                    callback.onDataSuccess(prices);
                } else {
                    callback.onDataFailed(ErrorHandler.getErrorCode(response),ErrorHandler.getInfo(response));
                }
            }
        });
    }

    public static void prepareTemplateInfo(Context context, final DataCallback<List<Template>> callback) {
        ParamBuilder builder = ParamBuilder.create("userId", IApplication.getInstance().getUserId_2());
        N.post(builder.build(), "https://www.footprint-app.example//travel-photos/zj/getTemplate", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String content) {
                if (ErrorHandler.isRequestSuccess(content)) {
                    // Reads the "templates" array under "data". The list is cached before the
                    // callback runs, so lookups made from the callback already see it.
                    List<Template> list = JsonToBean.getArray(content, "templates", Template.class,"data");
                    saveTemplateInfo(context, list);
                    if (callback != null) {
                        callback.onDataSuccess(list);
                    }
                } else {
                    if (callback != null) {
                        callback.onDataFailed(ErrorHandler.getErrorCode(content), ErrorHandler.getInfo(content));
                    }
                }
            }

            @Override
            public void onFail(int id, String error) {
                // Transport failures pass the int code and message through unchanged.
                if (callback != null) {
                    callback.onDataFailed(id, error);
                }
            }
        });
    }

    @Nullable
    private static List<Template> getTemplates(Context context) {
        // Falls back to an empty string when no list has been saved; callers treat a null result
        // as no templates.
        String info = SPUtils.getString(context, TEMPLATE_LOCAL_SP_KEY, "");
        return JSON.parseArray(info, Template.class);
    }

}
