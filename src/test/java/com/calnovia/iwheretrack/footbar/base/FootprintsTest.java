package com.calnovia.iwheretrack.footbar.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManagerImpl;
import com.calnovia.iwheretrack.footbar.common.bean.CityNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.calnovia.iwheretrack.footbar.time.TimeChooseActivity;
import com.calnovia.iwheretrack.myinfo.activity.UserCenterActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;
import com.calnovia.iwheretrack.utils.AppPhoneMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import localserver.Footprints;
import localserver.LocalBackend;

import static com.calnovia.iwheretrack.footbar.base.FootprintsRun.markers;
import static com.calnovia.iwheretrack.footbar.base.FootprintsRun.pick;
import static com.calnovia.iwheretrack.footbar.base.FootprintsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Footprints on the home screen and their time range, a footprint's photos, taking a photo. */
@RunWith(RobolectricTestRunner.class)
public class FootprintsTest {
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        uid = AppRun.storedSession("86", "13800000001").getString("uid");
    }

    private void seed() throws Exception {
        Footprints.addPhoto(uid, 39.91, 116.40, Gallery.time("2017-05-01 10:00"));
        Footprints.addPhoto(uid, 39.95, 116.30, Gallery.time("2017-05-02 09:00"));
        Footprints.addPhoto(uid, 31.23, 121.47, Gallery.time("2017-08-01 10:00"));
        Footprints.addPhoto(uid, 35.0, 100.0, Gallery.time("2018-06-05 10:00"));
    }

    private static Activity home(int count) throws Exception {
        AppRun.launch();
        final Activity home = AppRun.next();
        assertTrue(home instanceof AlbumEntranceActivity);
        AppRun.waitFor(() -> !text(home, R.id.tv_footBarTitleLine2).isEmpty() && markers(home).size() == count);
        return home;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());
    }

    @Test
    public void homeShowsThePhotosGroupedIntoPlacesNewestFirst() throws Exception {
        seed();
        Activity home = home(3);

        List<String> names = new ArrayList<>();
        for (FootprintNode node : FootprintsRun.map(home).getFootprintNodes()) {
            names.add(node.getDataNodeTitle() + " " + node.getDataPhotos().size());
        }
        assertEquals("[ 1, 上海 1, 北京 2]", names.toString());
        assertEquals("2017.05.01-" + today() + " 旅行足迹", text(home, R.id.tv_footBarTitleLine1));
        assertEquals("13800000001 2017-2018", text(home, R.id.tv_footBarTitleLine2));

        Field line = FootBarMapManagerImpl.class.getDeclaredField("polyline");
        line.setAccessible(true);
        Polyline polyline = (Polyline) line.get(FootprintsRun.map(home));
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : markers(home)) {
            positions.add(marker.getPosition());
        }
        assertEquals(positions, polyline.getPoints());
        assertTrue(polyline.isDottedLine());
    }

    @Test
    public void aChosenTimeRangeNarrowsTheFootprints() throws Exception {
        seed();
        Activity home = home(3);
        home.findViewById(R.id.goEditTime).performClick();
        Activity chooser = FootprintsRun.nextForResult(home);
        assertEquals(View.GONE, chooser.findViewById(R.id.et_footprintName).getVisibility());

        chooser.findViewById(R.id.tv_footprintTimeChoose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.picker_startTime), 2017, 5, 1);
        pick(dialog.findViewById(R.id.picker_endTime), 2017, 8, 31);
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals("2017-05-01 至 2017-08-31", text(chooser, R.id.tv_footprintTimeChoose));
        FootprintsRun.withText(chooser.getWindow().getDecorView(), "完成").performClick();
        assertTrue(chooser.isFinishing());

        FootprintsRun.giveResult(home, chooser);
        AppRun.waitFor(() -> markers(home).size() == 2);
        assertEquals("2017.05.01-8.31 旅行足迹", text(home, R.id.tv_footBarTitleLine1));
        assertEquals("13800000001 2017-2017", text(home, R.id.tv_footBarTitleLine2));
    }

    @Test
    public void theTimeChooserChecksWhatItReturns() throws Exception {
        Activity home = home(0);
        home.findViewById(R.id.ivUserHeadImg).performClick();
        Activity other = AppRun.next();
        assertTrue("the head icon opens the user centre", other instanceof UserCenterActivity);
        TimeChooseActivity.start(other, 7, "足迹", new TimeChooseActivity.Result());
        Activity chooser = FootprintsRun.nextForResult(other);
        View done = FootprintsRun.withText(chooser.getWindow().getDecorView(), "完成");
        done.performClick();
        assertEquals("请选择行程时间", FootprintsRun.toast());

        chooser.findViewById(R.id.tv_footprintTimeChoose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        pick(dialog.findViewById(R.id.picker_endTime), 2018, 1, 1);
        pick(dialog.findViewById(R.id.picker_endTime), today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        done.performClick();
        assertEquals("the start not picked is the start of today", "请输入足迹名称", FootprintsRun.toast());
        pick(dialog.findViewById(R.id.picker_startTime), 2018, 1, 1);
        pick(dialog.findViewById(R.id.picker_endTime), 2017, 1, 1);
        done.performClick();
        assertEquals("start after end", "请选择正确的时间", FootprintsRun.toast());
        pick(dialog.findViewById(R.id.picker_endTime), 2049, 1, 1);
        done.performClick();
        assertEquals("end in the future", "请选择正确的时间", FootprintsRun.toast());

        pick(dialog.findViewById(R.id.picker_endTime), 2018, 3, 1);
        done.performClick();
        assertEquals("the name is asked for here", "请输入足迹名称", FootprintsRun.toast());
        TextView name = chooser.findViewById(R.id.et_footprintName);
        name.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八九", name.getText().toString());
        done.performClick();
        assertTrue(chooser.isFinishing());
        TimeChooseActivity.Result result = TimeChooseActivity.parseActivityResult(shadowOf(chooser).getResultIntent());
        assertEquals("一二三四五六七八九", result.getName());
        assertEquals(Gallery.time("2018-01-01 00:00"), result.getStartTime());
        assertEquals(Gallery.time("2018-03-01 00:00"), result.getEndTime());
    }

    @Test
    public void noFootprintsAndAFailedLoadAreShown() throws Exception {
        Activity home = home(0);
        assertTrue(text(home, R.id.tv_footBarTitleLine1).startsWith(today().substring(0, 4) + ".01.01-"));
        home.findViewById(R.id.iv_entranceEdit).performClick();
        assertEquals("暂无足迹", FootprintsRun.toast());

        Footprints.addPhoto(uid, 39.91, 116.40, Gallery.time("2017-05-01 10:00"));
        LocalBackend.stop();
        home.sendBroadcast(new Intent("com.calnovia.iwheretrack.uploadphotosuccess"));
        AppRun.waitFor(() -> "网络错误!".equals(FootprintsRun.toast()));
        LocalBackend.start();
        home.sendBroadcast(new Intent("com.calnovia.iwheretrack.uploadphotosuccess"));
        AppRun.waitFor(() -> markers(home).size() == 1);
    }

    @Test
    public void tappingAFootprintShowsItsPhotos() throws Exception {
        seed();
        Activity home = home(3);
        Marker beijing = markers(home).get(0);
        assertEquals("北京", ((CityNode) beijing.getObject()).getCityName());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        FootprintsRun.tap(home, beijing);

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final View[] info = new View[1];
        AppRun.waitFor(() -> (info[0] = FootprintsRun.withText(dialog.getWindow().getDecorView(), "北京\n2017-05-01")) != null);
        final ImageView photo = ((View) info[0].getParent()).findViewById(R.id.iv);
        String url = Footprints.photos(uid).get(0).url;
        AppRun.waitFor(() -> Gallery.shows(photo, url) || Gallery.shows(photo, url.replace(".png", "_s.png")));
        dialog.findViewById(R.id.close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aPhotoTakenHereJoinsTheFootprints() throws Exception {
        Gallery.install();
        LocationManager locations = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        Activity home = home(0);
        Gallery.runStartedSync();

        final String[] taken = new String[1];
        ((AbstractFootBarActivity) home).takePhoto(path -> taken[0] = path);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File picture = Gallery.jpeg(new File(AppPhoneMgr.photoUri.getPath()).getName(), null, null, null);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> taken[0] != null);
        assertEquals(picture.getPath(), taken[0]);
        List<Footprints.Photo> photos = Footprints.photos(uid);
        assertEquals(1, photos.size());
        assertEquals(picture.getPath(), photos.get(0).localId);
        assertEquals(30.27, photos.get(0).lat, 0.01);

        // the gallery now holds it with its place, so the next background sync keeps it there and reloads the map
        Gallery.fireSyncAlarm();
        AppRun.waitFor(() -> markers(home).size() == 1);
        assertEquals(1, Footprints.photos(uid).size());
        assertEquals("杭州", ((CityNode) markers(home).get(0).getObject()).getCityName());
    }

    @Test
    public void theTakePhotoScreenReturnsThePicture() throws Exception {
        Gallery.install();
        Activity home = home(0);
        AppBaseActivity.showPhotoSelectDialog((BaseActivity) home);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Activity screen = FootprintsRun.nextForResult(home);
        assertTrue(screen instanceof TakePhotoActivity);

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File picture = Gallery.jpeg(new File(AppPhoneMgr.photoUri.getPath()).getName(), null, null, null);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(picture.getPath(), shadowOf(screen).getResultIntent().getStringExtra(TakePhotoActivity.RESULT_MAKEPHOTO_IMG_SRC));
    }
}
