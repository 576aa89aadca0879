package com.calnovia.iwheretrack.share;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.Footprints;
import localserver.Qiniu;
import localserver.Sharing;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The footprints shared as a travelogue, from the home screen's share button to WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class TravelogueShareTest {

    @Test
    public void travelogueIsUploadedStoredAndLinkedThenWeChatAnswers() throws Exception {
        Activity share = ShareRun.travelogueScreen();
        share.findViewById(R.id.tv_confirmShare).performClick();
        assertEquals(ShareRun.PHONE + " 旅行足迹", ((EditText) ShareRun.dialog().findViewById(R.id.shareTitle)).getText().toString());
        ShareRun.shareTo(share, "五月的旅行", R.id.tv_weichat);
        AppRun.waitFor(() -> ShareRun.sharedContent().contains("/gr/map/"));

        String uid = Store.userByPhone("86", ShareRun.PHONE).id;
        for (Footprints.Photo photo : Footprints.photos(uid)) {
            assertNotNull(photo.localId, Qiniu.file(photo.url));
        }
        String content = ShareRun.sharedContent();
        String link = content.replaceAll(".*actionurl=(\\S+),.*", "$1");
        JSONObject travelogue = Sharing.travelogue(link.substring(link.lastIndexOf('/') + 1));
        assertEquals("http://www.album-share.example/travel-photos/gr/map/" + travelogue.getString("shareId"), link);
        assertTrue(content, content.contains("title=【北斗影集】 五月的旅行,"));
        assertEquals(2, travelogue.getJSONArray("points").size());

        ShareRun.weChatAnswers(0);
        AppRun.idle(200);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
