/*
 * Input-panel plugin titled with the fixed label "短视频" (short video); it implements the
 * IPluginModule callbacks the extension bar uses for title, icon, clicks and activity results, and
 * supplies null as its icon drawable.
 */
package com.calnovia.ryim.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class VideoPlugin implements IPluginModule{

    @Override
    public Drawable obtainDrawable(Context context) {
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "短视频";
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {

    }
}
