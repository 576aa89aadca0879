package com.calnovia.iwheretrack.footbar.share;

import com.alibaba.fastjson.JSON;
import com.calnovia.iwheretrack.footbar.common.bean.CityNode;
import com.calnovia.iwheretrack.footbar.common.bean.YearTrackSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.share.ShareUploadHelper.UploadInfo;
import com.calnovia.iwheretrack.testing.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A travelogue's checks before it is shared, and which of its photos go up first (whether or not its rows were shown). */
@RunWith(RobolectricTestRunner.class)
public class TravelogueUploadRulesTest {

    @Test
    public void presenterTitleAndRenamedPointsAreChecked() {
        Info.HeadInfo head = new Info.HeadInfo();
        YearTrackSet set = JSON.parseObject("{\"publisherName\":\"一二三四五六七八\",\"yearScope\":\"2017-2017\",\"broadcasts\":[]}", YearTrackSet.class);
        head.init(set);
        Info.FootInfo foot = new Info.FootInfo();
        foot.update(set); // no commentary: no epilogue
        Info.NodeInfo node = Info.NodeInfo.create(JSON.parseObject("{\"cityName\":\"北京\"}", CityNode.class), "");
        Param param = new Param(head, foot, Collections.singletonList(node));
        assertTrue(param.checkParamValid().valid);

        head.setPresenter("一二三四五六七");
        assertEquals("请输入0~6字出品人", param.checkParamValid().errorMsg);
        head.setPresenter("小明");
        head.setTotalName("");
        assertEquals("请输入1~10字足迹名称", param.checkParamValid().errorMsg);
        head.setTotalName("五月");
        node.totalName = "";
        Param.ValidState state = param.checkParamValid();
        assertEquals("请输入1~20字足迹点名称", state.errorMsg);
        assertSame(node, state.errorNodeInfo);
    }

    @Test
    public void checkedPhotosWithoutUrlAreUploadedAndGalleryAdditionsSyncedFirst() throws Exception {
        String waitingPath = Gallery.jpeg("tr-wait.jpg", null, null, null).getPath();
        String uncheckedPath = Gallery.jpeg("tr-off.jpg", null, null, null).getPath();
        String addedPath = Gallery.jpeg("tr-add.jpg", null, null, null).getPath();
        CityNode city = JSON.parseObject("{\"cityName\":\"北京\",\"cityLat\":39.9,\"cityLng\":116.4,\"firstTime\":\"2017-05-01 09:00:00\","
                + "\"photos\":[{\"photoId\":\"p1\",\"photoLocalId\":\"" + waitingPath + "\"},"
                + "{\"photoId\":\"p2\",\"photoLocalId\":\"\",\"url\":\"http://files.example/zntn/p2.jpg\"},"
                + "{\"photoId\":\"p3\",\"photoLocalId\":\"" + uncheckedPath + "\"}]}", CityNode.class);
        Info.NodeInfo node = Info.NodeInfo.create(city, "");
        List<Info.PhotoInfo> rows = new ArrayList<>();
        for (Photo photo : city.getDataPhotos()) {
            rows.add(Info.PhotoInfo.create(photo, node));
        }
        node.initPhotoInfo(rows);
        rows.get(2).isChecked = false;
        node.checkUpdate(rows.get(2));
        node.addSelectPhoto(Collections.singletonList(Info.PhotoInfo.createFromLocal(addedPath, node)));
        Info.FootInfo foot = new Info.FootInfo();
        foot.authorInfo = new AuthorInfo();

        UploadInfo upload = new Param(new Info.HeadInfo(), foot, Arrays.asList(node)).getPhotoUploadInfo();

        assertEquals(Collections.singleton("p1"), upload.getOnServerPhoto().keySet());
        assertEquals(Collections.singleton(addedPath), upload.getOnLocalPhoto().keySet());
        assertEquals(39.9, upload.getOnLocalPhoto().get(addedPath).photoLat, 0);
    }
}
