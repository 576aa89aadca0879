package com.calnovia.iwheretrack.footbar.album.edit.digital;

import com.alibaba.fastjson.JSON;
import com.calnovia.iwheretrack.footbar.common.bean.CityNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the digital album spreads the footprints, and their photos, over its 7 play points. */
@RunWith(RobolectricTestRunner.class)
public class DigitalMappingTest {

    @Test
    public void fewFootprintsRepeatOverThePointsAndShareOutTheirPhotos() {
        List<CityNode> nodes = Arrays.asList(node("A", 5), node("B", 2), node("C", 0));
        DigitalUtil.MappingMsg msg = DigitalUtil.mapping(nodes);
        // 3 footprints: 7 = 3 * 2 + 1, so the first takes 3 points and the others 2
        assertEquals("A A A B B C C", names(msg));
        List<Integer> photos = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int[] at = msg.getLessThan7NodeIndex()[i];
            photos.add(TransferMapping.createLessThan7(at[0], at[1], msg.getNCount(), msg.getOffSet(),
                    msg.getNodeMapping()[i]).getTotalImgCount());
        }
        assertEquals(Arrays.asList(2, 2, 1, 1, 1, 0, 0), photos);
    }

    @Test
    public void sevenFootprintsTakeAPointEach() {
        List<CityNode> nodes = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            nodes.add(node("N" + i, 1));
        }
        assertEquals("N0 N1 N2 N3 N4 N5 N6", names(DigitalUtil.mapping(nodes)));
    }

    @Test
    public void manyFootprintsAreGroupedInOrderTheFirstGroupsLarger() {
        List<CityNode> nodes = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            nodes.add(node("N" + i, 1));
        }
        DigitalUtil.MappingMsg msg = DigitalUtil.mapping(nodes);
        assertEquals("N0-N1 N2-N3 N4-N5 N6 N7 N8 N9", names(msg));
        TransferMapping first = TransferMapping.create(msg.getNodeMapping()[0]);
        assertEquals("each keeps all its photos", 2, first.getTotalImgCount());
        assertEquals("N0-N1", DigitalUtil.generateNodeDescribe(first.getFootprintNodes()));
    }

    @Test
    public void noFootprintsLeaveThePointsEmpty() {
        DigitalUtil.MappingMsg msg = DigitalUtil.mapping(new ArrayList<FootprintNode>());
        assertTrue(msg.isLessThan7());
        for (FootprintNode[] point : msg.getNodeMapping()) {
            assertNull(point);
        }
        assertEquals("未选择足迹点", DigitalUtil.generateNodeDescribe(null));
    }

    private static CityNode node(String name, int photos) {
        StringBuilder json = new StringBuilder("{'cityCode':'" + name + "','cityName':'" + name + "','photos':[");
        for (int i = 0; i < photos; i++) {
            json.append(i == 0 ? "" : ",").append("{'photoId':'").append(name).append(i)
                    .append("','takeTime':'2016-05-01 1").append(i).append(":00:00','url':'http://files.example/").append(name).append(i).append(".png'}");
        }
        return JSON.parseObject(json.append("]}").toString(), CityNode.class);
    }

    private static String names(DigitalUtil.MappingMsg msg) {
        StringBuilder s = new StringBuilder();
        for (FootprintNode[] point : msg.getNodeMapping()) {
            s.append(s.length() == 0 ? "" : " ");
            for (int i = 0; i < point.length; i++) {
                s.append(i == 0 ? "" : "-").append(point[i].getDataNodeTitle());
            }
        }
        return s.toString();
    }
}
