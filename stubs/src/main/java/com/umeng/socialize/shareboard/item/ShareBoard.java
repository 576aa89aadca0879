// Stand-in for the Umeng share SDK's ShareBoard: no registry serves that SDK.
// Members written from the app's callers (PlatformClickListener) only. No platform app is on this
// machine, so a share tells the user it cannot be done.
package com.umeng.socialize.shareboard.item;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * A dialog listing share platforms.
 */
public class ShareBoard {
    final Context context;
    final Dialog dialog;

    public ShareBoard(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
    }

    void share(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
        Toast.makeText(context, "未安装" + platform + "客户端，无法分享", Toast.LENGTH_SHORT).show();
    }
}
