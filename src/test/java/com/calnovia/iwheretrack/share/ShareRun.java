package com.calnovia.iwheretrack.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;
import com.calnovia.iwheretrack.wxapi.SinaEntryActivity;
import com.calnovia.iwheretrack.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The sharing jobs' common steps: a user whose gallery photos the app has synced, the dialogs, the channels' answers. */
final class ShareRun {
    static final String PHONE = "13900000009";

    private ShareRun() {
    }

    /**
     * A stored login whose gallery holds two photos taken in Beijing in May 2017 and one in Shanghai; the app starts,
     * syncs them (no picture uploaded yet) and shows them on the home screen. Answers the home screen.
     */
    static Activity homeWithGalleryPhotos() throws Exception {
        AppRun.fresh();
        // the app's process-long photo caches start empty, as in a new process (photo ids repeat after a reset)
        PhotoUrlUtil.getIdPathMap().clear();
        PhotoUrlUtil.getIdUrlMap().clear();
        Gallery.install();
        AppRun.storedSession("86", PHONE);
        photo("bj1.jpg", 39.9042, 116.4074, "2017-05-01 09:00");
        photo("bj2.jpg", 39.9060, 116.4100, "2017-05-01 11:00");
        photo("sh1.jpg", 31.2304, 121.4737, "2017-05-03 10:00");
        AppRun.launch();
        final Activity home = AppRun.next();
        AppRun.waitFor(Gallery::runStartedSync);
        AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.tv_footBarTitleLine2)).getText().toString().contains("2017"));
        return home;
    }

    /** The travelogue screen opened from the home screen's share button, its list and music list loaded. */
    static Activity travelogueScreen() throws Exception {
        Activity home = homeWithGalleryPhotos();
        home.findViewById(R.id.tv_TitleRight).performClick();
        final Activity share = AppRun.next();
        AppRun.waitFor(() -> {
            Spinner music = share.findViewById(R.id.spinner_headBgmName);
            return music != null && music.getAdapter() != null && music.getAdapter().getCount() == 4;
        });
        return share;
    }

    /** Share tapped on the travelogue screen, the title dialog confirmed (with title, or its default: null), a channel picked. */
    static void shareTo(Activity share, String title, int channel) {
        share.findViewById(R.id.tv_confirmShare).performClick();
        Dialog titleDialog = dialog();
        if (title != null) {
            ((EditText) titleDialog.findViewById(R.id.shareTitle)).setText(title);
        }
        titleDialog.findViewById(R.id.confirm).performClick();
        dialog().findViewById(channel).performClick();
    }

    private static File photo(String name, double lat, double lng, String time) throws Exception {
        File file = Gallery.jpeg(name, lat, lng, null);
        Gallery.add(file, Gallery.time(time), null);
        return file;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** What the app handed to a share channel last (its log of the content), or "" before any. */
    static String sharedContent() {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("ShareContent")) {
                last = item.msg;
            }
        }
        return last;
    }

    /** WeChat answering a share the way the WeChat app does: it starts the app's WXEntryActivity. */
    static void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=test";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(AppRun.app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Weibo answering a share: it starts the app's SinaEntryActivity with its result code. */
    static void weiboAnswers(int errCode) {
        Intent intent = new Intent(AppRun.app(), SinaEntryActivity.class).putExtra(IWeiboShareAPI.EXTRA_ERR_CODE, errCode);
        Robolectric.buildActivity(SinaEntryActivity.class, intent).setup();
    }
}
