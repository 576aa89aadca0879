/*
 * Wraps the UMShareAPI OAuth flow for one activity. The constructor gets the API for that
 * activity, and authlize starts platform verification, reporting to whatever listener is in the
 * field at call time. The host activity must forward its onActivityResult here so the SDK can
 * finish the flow.
 */
package cn.pridetra.libumengshare;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class AuthUtils {

	private Activity mContext;
	private UMShareAPI mShareAPI = null;
    

	public AuthUtils(Activity context)
	{
		this.mContext = context;
		mShareAPI =  UMShareAPI.get(context);
	}
	
    public void authlize(SHARE_MEDIA platform)
    {
        
        mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
    }
	
	
	/**
	 * The default listener only shows a toast for success, failure or cancel and ignores the
	 * returned data map; replace it through setUmAuthListener to use the data.
	 */
	private UMAuthListener umAuthListener =  new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(mContext, "Authorize succeed", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(mContext, "Authorize fail", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(mContext, "Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * Call this from the host activity's onActivityResult so the SDK receives the platform's
	 * result and can invoke the listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("auth", "on activity re 2");
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		Log.d("auth", "on activity re 3");

	}
	
	/**
	 * Takes effect only for authlize calls made afterwards, because authlize reads the field each
	 * time it is called.
	 */
	public void setUmAuthListener(UMAuthListener listener)
	{
		this.umAuthListener = listener;
	}
	
}
