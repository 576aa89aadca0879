/*
 * Hands each intent the activity receives, at creation or redelivered later, to handleEvent on the
 * helper from IApplication's getWxUtils, then finishes immediately so the activity never stays on
 * screen.
 */
package com.calnovia.iwheretrack.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.iwheretrack.application.IApplication;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LDP", "WXEntryActivity onCreate");
        IApplication.getInstance().getWxUtils().handleEvent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("LDP", "WXEntryActivity onNewIntent");
        // Replaces the stored intent so later getIntent() calls see this one.
        setIntent(intent);
        IApplication.getInstance().getWxUtils().handleEvent(intent);
        finish();
    }
}
