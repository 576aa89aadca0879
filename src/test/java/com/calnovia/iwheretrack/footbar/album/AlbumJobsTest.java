package com.calnovia.iwheretrack.footbar.album;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.AlbumPreviewActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.PageDataHolder;
import com.calnovia.iwheretrack.footbar.album.edit.template.TemplateAdapter;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.NodeEditView;
import com.calnovia.iwheretrack.footbar.album.edit.template.ElementUtil;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementCommentaryView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementDiaryView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementNodeView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementPhotoView;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.StyleView;
import com.calnovia.iwheretrack.footbar.common.MatrixInfoUtil;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitDigitalParam;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.ElementTextView;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Albums;

import static com.calnovia.iwheretrack.footbar.album.AlbumRun.find;
import static com.calnovia.iwheretrack.footbar.album.AlbumRun.page;
import static com.calnovia.iwheretrack.footbar.album.AlbumRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album preview from the home screen and its editors, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void previewShowsTheBookThenTheDigitalAlbum() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        List<String> pages = new ArrayList<>();
        for (PageData p : ((TemplateAdapter) AlbumRun.pages(preview).getAdapter()).getData()) {
            pages.add(p.getStyle().getPageType() + (p.getFootprintNode() == null ? "" : " " + p.getFootprintNode().getDataNodeTitle()));
        }
        assertEquals(Arrays.asList("001", "002", "003 北京", "003 北京", "003 北京", "003 杭州", "003 上海", "005", "004"), pages);
        assertNotNull("the cover shows the album's name", text(page(preview, 0), "旅行足迹"));
        assertEquals("封面", ((TextView) preview.findViewById(R.id.t4)).getText().toString());
        assertNotNull("a place's page shows its photo", text(page(preview, 2), "北京 2016-05-01 02:00:00"));
        assertNotNull(text(page(preview, 5), "杭州 2016-11-17 02:00:00"));

        preview.findViewById(R.id.changeTemplateType).performClick();
        AppRun.idle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        AlbumRun.turn();
        // 3 places over 7 play points: Beijing 3, Hangzhou 2, Shanghai 2; Beijing's 4 photos spread 2, 1, 1
        String[] infos = new String[7];
        int[] ids = {R.id.nev_edit1, R.id.nev_edit2, R.id.nev_edit3, R.id.nev_edit4, R.id.nev_edit5, R.id.nev_edit6, R.id.nev_edit7};
        for (int i = 0; i < 7; i++) {
            View point = preview.findViewById(ids[i]);
            assertTrue("shown at its size", ((ViewGroup) point).getChildAt(0).getWidth() > 0);
            infos[i] = ((TextView) point.findViewById(R.id.tv_info)).getText().toString().replaceAll("\\.\\.\\..*", "")
                    + " " + ((TextView) point.findViewById(R.id.tv_imageCount)).getText();
        }
        assertEquals(Arrays.asList("北京 2", "北京 1", "北京 1", "杭州 1", "杭州 0", "上海 1", "上海 0"), Arrays.asList(infos));
        ViewPager banner = (ViewPager) ((ViewGroup) preview.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(banner.getWidth() > 0);
        assertEquals("the first point plays its 2 photos", 2, banner.getAdapter().getCount());
        preview.findViewById(R.id.nev_edit4).performClick();
        AppRun.idle(100);
        assertEquals(1, banner.getAdapter().getCount());

        preview.onBackPressed();
        AppRun.idle(300);
        assertEquals("back goes to the book", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
    }

    @Test
    public void bookWithoutPagesTellsWhy() throws Exception {
        ((JSONObject) Albums.data().getJSONArray("templates").get(0)).remove("pages");
        AlbumPreviewActivity preview = AlbumRun.startPreview();
        AppRun.waitFor(() -> "该模版没有页面".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AlbumRun.pages(preview).getAdapter().getItemCount());
    }

    @Test
    public void editedTextsShowAndAreKept() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        Activity edit = AlbumRun.edit(preview);

        ElementTextView title = find(page(edit, 0), ElementTextView.class, t -> "旅行足迹".contentEquals(t.getText()));
        title.performClick();
        Activity editor = AppRun.next();
        EditText et = editor.findViewById(R.id.et);
        assertEquals("旅行足迹", et.getText().toString());
        et.setText("我们的十年旅行足迹");
        et.append("相册");
        assertEquals("a title takes 9 characters", "我们的十年旅行足迹", et.getText().toString());
        AlbumRun.titleRight(editor);
        assertEquals("我们的十年旅行足迹", title.getText().toString());

        ElementDiaryView diary = find(page(edit, 7), ElementDiaryView.class, d -> true);
        diary.performClick();
        editor = AppRun.next();
        ((EditText) editor.findViewById(R.id.et)).setText("从北京一路向南");
        AlbumRun.titleRight(editor);
        assertEquals("从北京一路向南", diary.getText().toString());

        ElementCommentaryView commentary = find(page(edit, 2), ElementCommentaryView.class, c -> true);
        commentary.performClick();
        editor = AppRun.next();
        ((EditText) editor.findViewById(R.id.et)).setText("故宫的红墙");
        AlbumRun.titleRight(editor);
        assertEquals("故宫的红墙", commentary.getText().toString());

        AlbumRun.titleRight(edit); // 保存
        AppRun.idle(300);
        assertEquals("故宫的红墙", PageDataHolder.getInstance().getCache().get(2).getFootprintNode().getDataCommentary());
        FootprintNodeOverview overview = PageDataHolder.getInstance().getCache().get(0).getFootprintNodeOverview();
        assertEquals("我们的十年旅行足迹", overview.getTotalName());
        assertEquals("从北京一路向南", overview.getDiary());
        assertNotNull("the preview shows the new name", text(page(preview, 0), "我们的十年旅行足迹"));
    }

    @Test
    public void slotPhotoIsReplacedAndReframed() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        Activity edit = AlbumRun.edit(preview);
        PageData beijing = ((TemplateAdapter) AlbumRun.pages(edit).getAdapter()).getData().get(2);
        Photo second = beijing.getFootprintNode().getDataPhotos().get(1);
        ElementNodeView slot = find(page(edit, 2), ElementNodeView.class, v -> true);
        slot.getChildAt(3).performClick(); // the change-photo button
        Activity chooser = AppRun.next();
        RecyclerView grid = chooser.findViewById(R.id.rv_photoGrid);
        AppRun.idle(200);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        AppRun.idle(200);
        for (int i = 0; i < 4; i++) {
            assertEquals("tick on photo " + i, i == 1, grid.getChildAt(i).findViewById(R.id.iv_checkState).getVisibility() == View.VISIBLE);
        }
        AlbumRun.titleRight(chooser);
        AppRun.idle(300);
        slot = find(page(edit, 2), ElementNodeView.class, v -> true);
        assertEquals(PhotoUrlUtil.getPhotoInfo(second), ((TextView) slot.getChildAt(2)).getText().toString());
        assertEquals(second.getUrl(), ElementUtil.getInstance().getElementContent(beijing.getPageCode(), "n3"));

        ElementPhotoView photo = (ElementPhotoView) slot.getChildAt(0);
        AppRun.waitFor(() -> Gallery.shows(photo, second.getUrl()));
        AlbumRun.drag(photo, -40, -30);
        assertNotNull("the new framing is kept", MatrixInfoUtil.getInstance().get(second.getUrl()));

        AlbumRun.titleRight(edit); // 保存
        AppRun.idle(300);
        assertEquals(second.getPhotoId(), beijing.getStyle().getElements().get(2).getPhotoId());
        assertNotNull("the preview shows it", text(page(preview, 2), PhotoUrlUtil.getPhotoInfo(second)));
    }

    @Test
    public void pageShowsAnotherRenamedFootprint() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        Activity edit = AlbumRun.edit(preview);
        StyleView beijingPage = find(page(edit, 2), StyleView.class, v -> true);
        beijingPage.getChildAt(beijingPage.getChildCount() - 1).performClick(); // the replace-footprint button
        Activity nodes = AppRun.next();
        RecyclerView list = nodes.findViewById(R.id.rv_nodeList);
        AppRun.idle(200);
        View shanghai = list.getChildAt(2);
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.et_nodeName)).getText().toString());
        shanghai.findViewById(R.id.tv_editNodeBtn).performClick();
        ((EditText) shanghai.findViewById(R.id.et_nodeName)).setText("外滩");
        shanghai.findViewById(R.id.tv_editNodeBtn).performClick();
        shanghai.findViewById(R.id.iv_checkIcon).performClick();
        AlbumRun.titleRight(nodes);
        AppRun.idle(300);

        List<String> titles = new ArrayList<>();
        for (PageData p : ((TemplateAdapter) AlbumRun.pages(edit).getAdapter()).getData()) {
            titles.add(p.getFootprintNode() == null ? "-" : p.getFootprintNode().getDataNodeTitle());
        }
        assertEquals(Arrays.asList("-", "-", "外滩", "外滩", "外滩", "杭州", "外滩", "-", "-"), titles);
        assertNotNull(text(page(edit, 2), "外滩"));
    }

    @Test
    @Config(qualifiers = "h160dp") // the footprint list shows two of its three rows
    public void renameOnAListWhoseChosenRowIsOffScreenShowsOnThePages() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        Activity edit = AlbumRun.edit(preview);
        page(edit, 2); // a Beijing page, kept by the page list
        StyleView shanghaiPage = find(page(edit, 6), StyleView.class, v -> true);
        shanghaiPage.getChildAt(shanghaiPage.getChildCount() - 1).performClick();
        Activity nodes = AppRun.next();
        AppRun.idle(200);
        View beijing = ((RecyclerView) nodes.findViewById(R.id.rv_nodeList)).getChildAt(0);
        beijing.findViewById(R.id.tv_editNodeBtn).performClick();
        ((EditText) beijing.findViewById(R.id.et_nodeName)).setText("故宫");
        beijing.findViewById(R.id.tv_editNodeBtn).performClick();
        AlbumRun.titleRight(nodes);
        AppRun.idle(300);

        assertNotNull(text(page(edit, 2), "故宫"));
    }

    @Test
    public void pagesToShareAreChosen() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        Activity edit = AlbumRun.edit(preview);
        AlbumRun.titleRight(edit); // 保存: the share / buy dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.reselectPageIndex).performClick();
        Activity select = AlbumRun.nextFor(edit);
        RecyclerView grid = select.findViewById(R.id.mRv);
        AppRun.idle(300);
        assertEquals("neither cover is offered", 7, grid.getAdapter().getItemCount());
        AlbumRun.row(grid, 2).performClick();
        AppRun.idle(0);
        assertEquals("请选择1~2页", ShadowToast.getTextOfLatestToast());
        AlbumRun.row(grid, 0).performClick();
        AlbumRun.row(grid, 2).performClick();
        select.findViewById(R.id.confirm).performClick();
        AlbumRun.back(edit, select);

        assertEquals("2", ((TextView) share.findViewById(R.id.firstPageTxt)).getText().toString());
        assertEquals("3", ((TextView) share.findViewById(R.id.secondPageTxt)).getText().toString());
    }

    @Test
    public void playPointGetsOtherFootprintsPhotosAndCommentary() throws Exception {
        AlbumPreviewActivity preview = AlbumRun.openPreview();
        preview.findViewById(R.id.changeTemplateType).performClick();
        AppRun.idle(300);
        AlbumRun.turn();
        preview.findViewById(R.id.tv_goEdit).performClick();
        NodeEditView first = preview.findViewById(R.id.nev_edit1);
        first.performClick();
        Activity edit = AlbumRun.nextFor(preview);
        assertEquals("一、北京", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());

        edit.findViewById(R.id.tv_btn).performClick();
        Activity nodes = AlbumRun.nextFor(edit);
        RecyclerView list = nodes.findViewById(R.id.rv_nodeList);
        AppRun.idle(200);
        ImageView hangzhou = list.getChildAt(1).findViewById(R.id.iv_checkIcon);
        hangzhou.performClick();
        assertEquals(R.mipmap.icon_node_list_check, shadowOf(hangzhou.getDrawable()).getCreatedFromResId());
        hangzhou.performClick();
        assertEquals("untick shows", R.mipmap.icon_node_list_uncheck, shadowOf(hangzhou.getDrawable()).getCreatedFromResId());
        hangzhou.performClick();
        AlbumRun.titleRight(nodes);
        AlbumRun.back(edit, nodes);

        RecyclerView rows = edit.findViewById(R.id.rv_nodeList);
        assertEquals(2, rows.getAdapter().getItemCount());
        RecyclerView beijingPhotos = AlbumRun.row(rows, 0).findViewById(R.id.rv_photoGrid);
        assertEquals("4 photos and the add cell", 5, beijingPhotos.getAdapter().getItemCount());
        beijingPhotos.getChildAt(1).performClick(); // untick the second of its 2 photos
        ((EditText) AlbumRun.row(rows, 1).findViewById(R.id.et_nodeDescribe)).setText("西湖");
        AlbumRun.titleRight(edit);
        AlbumRun.back(preview, edit);

        assertEquals("北京-杭州", ((TextView) first.findViewById(R.id.tv_info)).getText().toString().replaceAll("\\.\\.\\..*", ""));
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_imageCount)).getText().toString());
        SubmitDigitalParam sent = first.getSubmitDigitalParam();
        assertEquals("北京-杭州", sent.getPointNameTitle());
        assertEquals("西湖", sent.getPointCommentary());
        assertEquals(2, sent.getPhotos().size());
    }
}
