/*
 * Handles a tap on a platform item: closes the board's dialog, then passes the platform to the
 * board's share method, unless there is no network and the platform is not SMS.
 */
package com.umeng.socialize.shareboard.item;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class PlatformClickListener implements View.OnClickListener {
    final SnsPlatform platform;

    final ShareBoard board;

    PlatformClickListener(ShareBoard shareBoard, SnsPlatform snsPlatform) {
        this.board = shareBoard;
        this.platform = snsPlatform;
    }

    @Override
    public void onClick(View view) {
        // Dismissal runs before the network check, so the dialog closes even when sharing is
        // refused.
        board.dialog.dismiss();
        SHARE_MEDIA platform1 = platform.mPlatform;
        // SMS does not need a network connection
        if (!DeviceConfig.isNetworkAvailable(board.context)
                && platform1 != SHARE_MEDIA.SMS) {
            Toast.makeText(board.context, "您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT)
                    .show();
            // Returning here means share is never called while offline.
            return;
        }
        board.share(platform, platform1);
    }
}
