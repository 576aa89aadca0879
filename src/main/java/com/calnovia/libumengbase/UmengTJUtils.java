/*
 * Static pass-through wrappers over MobclickAgent for activity resume and pause, named page start
 * and end, and custom events, so callers go through this class instead of calling the library
 * directly.
 */
package com.calnovia.libumengbase;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengTJUtils {

    public static void MobClickAgentOnResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void MobClickAgentOnPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Start and end calls for one page name are meant to be made in pairs around the time that
     * page is shown.
     */
    public static void mobClickAgentOnPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void mobClickAgentOnPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void mobclickAgentOnEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Sends the event with a one-entry attribute map whose key is whichbutton and whose value is
     * type; for example ("btn", "share") sends {btn=share}.
     */
    public static void mobclickAgentOnEvent(Context context, String eventId, String whichbutton, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(whichbutton, type);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * du goes to MobclickAgent as the event's numeric value, together with the caller's attribute
     * map.
     */
    public static void mobclickAgentOnEventValue(Context context, String eventId, Map<String, String> HashMap
            , int du) {
        MobclickAgent.onEventValue(context, eventId, HashMap, du);

    }
}
