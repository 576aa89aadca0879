/*
 * Forwards the intent the activity is started with, and any later one delivered to it, to the Sina
 * helper from IApplication's getSinaUtils, then finishes at once so no screen of its own stays
 * visible.
 */
package com.calnovia.iwheretrack.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.iwheretrack.application.IApplication;

public class SinaEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LDP", "SinaEntryActivity onCreate===>" + getIntent());
        IApplication.getInstance().getSinaUtils().onNewIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("LDP", "SinaEntryActivity onNewIntent");
        // Keeps getIntent() in step with the newest intent rather than the one that first started
        // the activity.
        setIntent(intent);
        IApplication.getInstance().getSinaUtils().onNewIntent(intent);
        finish();
    }
}
