package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementCommentaryView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementDiaryView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementTextView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.StyleView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.BaseElementView;
import com.calnovia.iwheretrack.footbar.common.bean.YearTrackSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Element;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template book's rules: pages follow the styles, each page group takes the next footprint and its photos in
 * order, the elements' starting values, the text editors' length limits.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePagesTest {
    private static final String PHOTO = "{'id':'%s','type':'006','photoTitle':{'id':'%st'}}";
    /** cover, 2 catalog pages of 2 places, group a (3 photo slots on 2 pages), group b, diary, back. */
    private static final String STYLES = "["
            + "{'pageType':'001','pageCode':'P1','elements':[{'id':'t','type':'001'},{'id':'p','type':'002'},{'id':'y','type':'003'}]},"
            + "{'pageType':'002','pageCode':'P2','elements':[],'catalog':[" + String.format(PHOTO, "k1", "k1") + "," + String.format(PHOTO, "k2", "k2") + "]},"
            + "{'pageType':'002','pageCode':'P3','elements':[],'catalog':[" + String.format(PHOTO, "k1", "k1") + "," + String.format(PHOTO, "k2", "k2") + "]},"
            + "{'pageType':'003','pageCode':'P4','pageGroup':'a','elements':[{'id':'n','type':'004'},{'id':'d','type':'009'},"
            + "{'id':'m','type':'007'},{'id':'c','type':'005'}," + String.format(PHOTO, "s1", "s1") + "]},"
            + "{'pageType':'003','pageCode':'P5','pageGroup':'a','elements':[" + String.format(PHOTO, "s1", "s1") + "," + String.format(PHOTO, "s2", "s2") + "]},"
            + "{'pageType':'003','pageCode':'P6','pageGroup':'b','elements':[" + String.format(PHOTO, "s1", "s1") + "]},"
            + "{'pageType':'005','pageCode':'P7','elements':[{'id':'d','type':'011'}]},"
            + "{'pageType':'004','pageCode':'P8','elements':[{'id':'p','type':'002'}]}]";
    /** Place A with 3 photos, place B with 1; the broadcasts around them give each its commentary. */
    private static final String NODES = "{'yearScope':'2016-2017','publisherName':'小明','datas':["
            + "{'cityCode':'110100','cityName':'北京','firstTime':'2016-05-01 10:00:00','time':'2016.05.01','cityLng':116.4,'cityLat':39.9,'photos':["
            + "{'photoId':'a1','trackId':'ta','trackName':'故宫','takeTime':'2016-05-01 10:00:00','url':'http://files.example/a1.png'},"
            + "{'photoId':'a2','trackId':'ta','trackName':'故宫','takeTime':'2016-05-01 11:00:00','url':'http://files.example/a2.png'},"
            + "{'photoId':'a3','trackId':'ta','trackName':'故宫','takeTime':'2016-05-01 12:00:00','url':'http://files.example/a3.png'}]},"
            + "{'cityCode':'310100','cityName':'上海','firstTime':'2017-05-01 10:00:00','time':'2017.05.01','cityLng':121.47,'cityLat':31.23,'photos':["
            + "{'photoId':'b1','trackId':'tb','trackName':'外滩','takeTime':'2017-05-01 10:00:00','url':'http://files.example/b1.png'}]}],"
            + "'broadcasts':[{'content':'开始'},{'content':'北京的秋天'},{'content':'上海的夜'},{'content':'结束'}]}";

    private YearTrackSet set;
    private List<PageData> pages;

    @Before
    public void setUp() {
        set = JSON.parseObject(NODES, YearTrackSet.class);
        PageDataHolder.getInstance().reset();
        PageDataHolder.getInstance().init(set, "key", YearTrackSet.class);
        pages = PageDataHolder.getInstance().get(JSON.parseArray(STYLES, Style.class));
        ElementUtil.putDefaultParamElement(pages);
    }

    @Test
    public void pagesFollowTheStylesAndEachGroupTakesTheNextFootprint() {
        List<String> shown = new ArrayList<>();
        for (PageData page : pages) {
            FootprintNode node = page.getFootprintNode();
            StringBuilder s = new StringBuilder(page.getPageCode() + (node == null ? "" : " " + node.getDataNodeTitle()));
            for (Element e : page.getStyle().getElements()) {
                if ("006".equals(e.getType())) {
                    s.append(" ").append(e.getPhotoId());
                }
            }
            shown.add(s.append(page.isFirstPageOfGroup() ? " first" : "").toString());
        }
        assertEquals(Arrays.asList("P1", "P2", "P3", "P4 北京 a1 first", "P5 北京 a2 a3", "P6 上海 b1 first", "P7", "P8"),
                shown);
        assertEquals("北京的秋天", set.getDatas().get(0).getDataCommentary());
        assertEquals("上海的夜", set.getDatas().get(1).getDataCommentary());
        assertEquals("the catalog's slots take the places across its pages", 2, pages.get(1).getCatalogData().size());
        assertTrue(pages.get(2).getCatalogData().isEmpty());

        PageDataHolder.getInstance().changeNode(set.getDatas().get(0).getDataId(), set.getDatas().get(1).getDataId());
        assertEquals("上海", pages.get(3).getFootprintNode().getDataNodeTitle());
        assertEquals("上海", pages.get(4).getFootprintNode().getDataNodeTitle());
        assertEquals("上海", pages.get(5).getFootprintNode().getDataNodeTitle());

        YearTrackSet other = JSON.parseObject(NODES.replace("北京", "天津"), YearTrackSet.class);
        PageDataHolder.getInstance().reset(); // a new preview
        PageDataHolder.getInstance().init(other, "key", YearTrackSet.class);
        pages = PageDataHolder.getInstance().get(JSON.parseArray(STYLES, Style.class));
        assertEquals("its pages show its own footprints", "天津", pages.get(3).getFootprintNode().getDataNodeTitle());
    }

    @Test
    public void elementsStartWithTheValuesOfTheirPage() {
        ElementUtil values = ElementUtil.getInstance();
        assertEquals("旅行足迹", values.getElementContent("P1", "t"));
        assertEquals("小明", values.getElementContent("P1", "p"));
        assertEquals("2016-2017", values.getElementContent("P1", "y"));
        assertEquals("北京", values.getElementContent("P4", "n"));
        assertEquals("2016.05.01", values.getElementContent("P4", "d"));
        assertEquals("116.4|39.9|北京", values.getElementContent("P4", "m"));
        assertEquals("北京的秋天", values.getElementContent("P4", "c"));
        assertEquals("http://files.example/a1.png", values.getElementContent("P4", "s1"));
        assertEquals("故宫 2016-05-01 10:00:00", values.getElementContent("P4", "s1t"));
        assertEquals("上海", values.getElementContent("P2", "k2t"));
        assertEquals("http://files.example/b1.png", values.getElementContent("P2", "k2"));
        assertEquals("no such element", "", values.getElementContent("P8", "x"));
        assertEquals("one track per place", 2, JSON.parseArray(values.getTracksParams()).size());

        values.put("P1", "t", "新名字");
        assertEquals("新名字", values.getElementContent("P1", "t"));

        Element map = new Element();
        map.setDefaultElementValue("116.4|39.9|北京");
        LatLng at = ElementUtil.getLatLngFromMapElementContent(map);
        assertEquals(39.9, at.latitude, 1e-9);
        assertEquals(116.4, at.longitude, 1e-9);
        map.setDefaultElementValue("东经|39.9|北京");
        assertNull(ElementUtil.getLatLngFromMapElementContent(map));
    }

    @Test
    public void eachTextHasItsLengthLimit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(9, limitOf(new ElementTextView(host), "{'id':'t','type':'001'}", 0));
        assertEquals(6, limitOf(new ElementTextView(host), "{'id':'p','type':'002'}", 0));
        assertEquals(100, limitOf(new ElementDiaryView(host), "{'id':'d','type':'011'}", 6));
        String lines = "{'count':12,'x':10,'y':40},{'count':12,'x':10,'y':80},{'count':12,'x':10,'y':120}";
        assertEquals("characters per line times lines", 36, limitOf(new ElementCommentaryView(host),
                "{'id':'c','type':'005','lines':[" + lines + "]}", 3));
        Intent oneLine = editorOf(new ElementCommentaryView(host), "{'id':'c','type':'005','lines':[{'count':12,'x':10,'y':40}]}", 3);
        assertTrue("no limit given", !oneLine.hasExtra("textLimit"));

        EditText et = Robolectric.buildActivity(EditTextActivity.class, oneLine).setup().get().findViewById(R.id.et);
        et.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals("the editor's own limit", 25, et.getText().length());
        Intent title = editorOf(new ElementTextView(host), "{'id':'t','type':'001'}", 0);
        et = Robolectric.buildActivity(EditTextActivity.class, title).setup().get().findViewById(R.id.et);
        et.setText("一二三四五六七八九十");
        assertEquals(9, et.getText().length());
    }

    @Test
    public void anElementOfAnUnknownTypeIsLeftOut() {
        StyleView view = new StyleView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setEditable(true);
        PageData page = new PageData();
        page.setStyle(JSON.parseObject("{'pageType':'001','pageCode':'P1','elements':[{'id':'x','type':'099'},{'id':'t','type':'001'}]}", Style.class));
        page.setFootprintNodeOverview(set.getFootprintNodeOverView());
        view.showPageData(page);
        assertEquals(1, view.getChildCount());
        assertEquals("旅行足迹", ((TextView) view.getChildAt(0)).getText().toString());
    }

    private int limitOf(TextView view, String element, int page) {
        return editorOf(view, element, page).getIntExtra("textLimit", -1);
    }

    /** The editor the element's view opens on a tap, when it shows a page of the fixture. */
    private Intent editorOf(TextView view, String element, int page) {
        new FrameLayout(view.getContext()).addView(view);
        BaseElementView elementView = (BaseElementView) view;
        elementView.applyElement(JSON.parseObject(element, Element.class));
        elementView.applyPageData(pages.get(page));
        elementView.setElementEditable(true);
        view.performClick();
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }
}
