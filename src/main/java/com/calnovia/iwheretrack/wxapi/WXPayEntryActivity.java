/*
 * Passes each intent this activity receives to handlePayEvent on the helper from IApplication's
 * getWxUtils and then finishes, so the activity only relays intents and shows nothing.
 */
package com.calnovia.iwheretrack.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovia.iwheretrack.application.IApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPayEntryActivity extends Activity {

	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IApplication.getInstance().getWxUtils().handlePayEvent(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// After setIntent, getIntent() returns the same object as the intent parameter.
		IApplication.getInstance().getWxUtils().handlePayEvent(getIntent());
		finish();
	}
}
