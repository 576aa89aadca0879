package com.calnovia.iwheretrack.share;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.footbar.common.ShareContentUtil;
import com.calnovia.iwheretrack.footbar.common.bean.YearTrackSet;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.pridetra.libumengshare.ShareContent;
import localserver.Footprints;
import localserver.Qiniu;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rules the sharing jobs rest on: which photos go up, paths swapped for URLs in the params, the links built. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    private static Photo photo(String id, String path) {
        Photo photo = new Photo();
        photo.setPhotoId(id);
        photo.setPhotoLocalId(path);
        return photo;
    }

    @Test
    public void onlyAvailableLocalPhotosNotYetUploadedGoUpAndParamsCarryTheirUrls() throws Exception {
        PhotoUrlUtil.getIdPathMap().clear();
        PhotoUrlUtil.getIdUrlMap().clear();
        String uploaded = Gallery.jpeg("rule-up.jpg", null, null, null).getPath();
        String waiting = Gallery.jpeg("rule-wait.jpg", null, null, null).getPath();
        String gone = new File(new File(waiting).getParent(), "rule-gone.jpg").getPath();
        for (Photo p : Arrays.asList(photo("r1", uploaded), photo("r2", waiting), photo("r3", gone))) {
            PhotoUrlUtil.getPhotoUrl(p); // as a screen shows it
        }
        PhotoUrlUtil.putIdUrl(Collections.singletonMap("r1", "http://files.example/zntn/r1.jpg"));

        assertEquals(Collections.singletonMap("r2", waiting),
                PhotoUrlUtil.getFilteredIdPathMap(Arrays.asList("r1", "r2", "r3", "r4")));
        assertEquals("[\"http://files.example/zntn/r1.jpg\",\"\",\"\"]",
                PhotoUrlUtil.replacePathToUrl(JSON.toJSONString(Arrays.asList(uploaded, gone, Const.PATH_IMG_NONE))));
    }

    @Test
    public void serverCheckUploadsOnlyPhotosTheServerLacks() throws Exception {
        Activity home = ShareRun.homeWithGalleryPhotos();
        String uid = Store.userByPhone("86", ShareRun.PHONE).id;
        Footprints.Photo waiting = Footprints.photos(uid).get(0);
        Footprints.Photo onServer = Footprints.addPhoto(uid, 39.9, 116.4, Gallery.time("2017-06-01 10:00"));
        String path = Gallery.jpeg("rule-server.jpg", null, null, null).getPath();
        final Map<String, String> result = new HashMap<>();
        UploadUrlDialog dialog = new UploadUrlDialog(home, new UploadUrlDialog.SimpleIUploadCallback() {
            @Override
            public void uploadSuccess(Map<String, String> idUrlMap) {
                result.putAll(idUrlMap);
            }

            @Override
            public void noPhotoNeedToUpload() {
                result.put("none", "");
            }
        });

        HashMap<String, String> both = new HashMap<>();
        both.put(waiting.photoId, waiting.localId);
        both.put(onServer.photoId, path);
        dialog.startUpload(both, true);
        AppRun.waitFor(() -> !result.isEmpty());
        assertEquals(Collections.singleton(waiting.photoId), result.keySet());
        assertEquals(waiting.url, result.get(waiting.photoId));
        assertNotNull(Qiniu.file(waiting.url));

        result.clear();
        dialog.startUpload(new HashMap<>(Collections.singletonMap(onServer.photoId, path)), true);
        AppRun.waitFor(() -> !result.isEmpty());
        assertEquals(Collections.singleton("none"), result.keySet());
    }

    @Test
    public void shareLinksNameTheStoredShareAndWhatIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YearTrackSet set = JSON.parseObject("{\"publisherName\":\"小明\",\"yearScope\":\"2017-2018\",\"broadcasts\":[{\"content\":\"出发\"}]}",
                YearTrackSet.class);
        AlbumShareConfig pages = new AlbumShareConfig("001", "30001", AlbumShareConfig.TYPE_ALBUM);
        pages.setFootprintNodeSet(set);
        pages.setSelectPageCode(Arrays.asList("001", "003", "004", "007"));
        ShareContent book = ShareContentUtil.createAlbumShareContent(activity, pages);
        assertEquals("http://www.album-share.example//travel-photos/gr/template/30001/001|003|004|007", book.getActionurl());
        assertEquals("【北斗影集】 小明 旅行足迹", book.getTitle());
        assertEquals("出发", book.getContent());
        pages.setSelectPageCode(null);
        assertEquals("http://www.album-share.example//travel-photos/gr/template/30001",
                ShareContentUtil.createAlbumShareContent(activity, pages).getActionurl());

        AlbumShareConfig digital = new AlbumShareConfig("002", "30002", AlbumShareConfig.TYPE_ALBUM);
        digital.setFootprintNodeSet(set);
        assertEquals("http://www.album-share.example//travel-photos/gr/clgfoot/30002/0",
                ShareContentUtil.createAlbumShareContent(activity, digital).getActionurl());
        digital.setSelectAll(true);
        assertEquals("http://www.album-share.example//travel-photos/gr/clgfoot/30002/",
                ShareContentUtil.createAlbumShareContent(activity, digital).getActionurl());

        ShareContent travelogue = ShareContentUtil.createFootBarShareContent(20, activity, "五月", "导语", "ab12");
        assertEquals("http://www.album-share.example/travel-photos/gr/map/ab12", travelogue.getActionurl());
        assertEquals("【北斗影集】 五月", travelogue.getTitle());
        assertEquals("【足迹快报】 五月", ShareContentUtil.createFootBarShareContent(19, activity, "五月", "", "x").getTitle());
    }
}
