package com.calnovia.iwheretrack.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The album previewed from the home screen shared from the preview's share dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {

    private static Activity preview() throws Exception {
        Activity home = ShareRun.homeWithGalleryPhotos();
        home.findViewById(R.id.iv_entranceEdit).performClick();
        Activity preview = AppRun.next();
        final RecyclerView pages = preview.findViewById(R.id.rv_templatePage);
        AppRun.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 4);
        return preview;
    }

    private static Dialog templateShareDialog() throws Exception {
        Activity preview = preview();
        preview.findViewById(R.id.tv_TitleRight).performClick();
        ShareRun.dialog().findViewById(R.id.share).performClick();
        AppRun.idle(500);
        return ShareRun.dialog();
    }

    @Test
    public void selectedPagesAreUploadedStoredAndLinkedForQq() throws Exception {
        templateShareDialog().findViewById(R.id.tv_qq).performClick();
        AppRun.waitFor(() -> ShareRun.sharedContent().contains("/gr/template/"));

        String link = ShareRun.sharedContent().replaceAll(".*,(http\\S+)$", "$1");
        String[] path = link.split("/gr/template/")[1].split("/");
        JSONObject album = Sharing.album(path[0]);
        assertEquals("001", album.getString("templateType"));
        assertEquals(4, path[1].split("\\|").length);
        String uid = Store.userByPhone("86", ShareRun.PHONE).id;
        for (Footprints.Photo photo : Footprints.photos(uid)) {
            assertNotNull(photo.localId, Qiniu.file(photo.url));
            assertTrue(album.getJSONArray("pages").toJSONString().contains(photo.url));
        }
        AppRun.idle(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void digitalAlbumPageIsStoredAndLinkedForWeibo() throws Exception {
        Activity preview = preview();
        preview.findViewById(R.id.changeTemplateType).performClick();
        AppRun.idle(1000);
        preview.findViewById(R.id.tv_TitleRight).performClick();
        ShareRun.dialog().findViewById(R.id.share).performClick();
        AppRun.idle(500);
        ShareRun.dialog().findViewById(R.id.tv_weiblog).performClick();
        AppRun.waitFor(() -> ShareRun.sharedContent().contains("/gr/clgfoot/"));

        String link = ShareRun.sharedContent().replaceAll(".*,(http\\S+)$", "$1");
        String id = link.split("/gr/clgfoot/")[1].split("/")[0];
        assertEquals("http://www.album-share.example//travel-photos/gr/clgfoot/" + id + "/0", link);
        JSONObject album = Sharing.album(id);
        assertEquals("002", album.getString("templateType"));
        assertTrue(album.getJSONArray("datas").toJSONString().contains(Qiniu.PUBLIC_URL + "zntn/"));
        AppRun.idle(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeBookNeedsPaidCloudStorage() throws Exception {
        Dialog share = templateShareDialog();
        share.findViewById(R.id.shareAll).performClick();
        share.findViewById(R.id.tv_weichat).performClick();
        AppRun.idle(0);
        assertEquals("请购买云存储服务再分享全册", ShadowToast.getTextOfLatestToast());
        assertNull(Sharing.album("30001"));
    }
}
