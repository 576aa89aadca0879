package com.calnovia.iwheretrack.plugin.service;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.footbar.base.FootprintsRun;
import com.calnovia.iwheretrack.login.LoginActivity2;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;
import com.calnovia.iwheretrack.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import localserver.Footprints;
import localserver.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gallery's geotagged photos go to the backend in the background. */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoServiceTest {
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        Gallery.install();
    }

    private Activity home() throws Exception {
        uid = AppRun.storedSession("86", "13800000002").getString("uid");
        AppRun.launch();
        Activity home = AppRun.next();
        assertEquals(AlbumEntranceActivity.class, home.getClass());
        return home;
    }

    private static long lastSync() {
        return SPUtils.getLong(AppRun.app(), UploadPhotoService.PHOTO_SYNC_STAMP);
    }

    @Test
    public void geotaggedGalleryPhotosReachTheHomeScreen() throws Exception {
        Gallery.add(Gallery.jpeg("exif.jpg", 30.27, 120.15, null), Gallery.time("2018-03-01 09:00"), null);
        Gallery.add(Gallery.jpeg("described.jpg", null, null, null), Gallery.time("2018-04-01 10:00"), "{\"lat\":31.23,\"lng\":121.47}");
        Gallery.add(Gallery.jpeg("nowhere.jpg", null, null, null), Gallery.time("2018-05-01 10:00"), null);
        final Activity home = home();
        assertTrue("the home screen starts the sync", Gallery.runStartedSync());

        AppRun.waitFor(() -> lastSync() > 0);
        List<Footprints.Photo> photos = Footprints.photos(uid);
        assertEquals("the photo with no place stays home", 2, photos.size());
        assertTrue(photos.get(0).localId.endsWith("exif.jpg"));
        assertEquals(Gallery.time("2018-03-01 09:00"), photos.get(0).time);
        // EXIF GPS is WGS-84; the server gets GaoDe coordinates, a few hundred metres off in China.
        assertEquals(30.27, photos.get(0).lat, 0.01);
        assertTrue(photos.get(0).lat != 30.27 || photos.get(0).lng != 120.15);
        assertEquals(31.23, photos.get(1).lat, 0);
        assertEquals(121.47, photos.get(1).lng, 0);
        // the uploadphotosuccess broadcast reloads the home screen: one footprint per city
        AppRun.waitFor(() -> FootprintsRun.markers(home).size() == 2);
    }

    @Test
    public void takeTimeComesFromExifThenFromTheGalleryDate() throws Exception {
        String place = "{\"lat\":30.27,\"lng\":120.15}";
        Gallery.add(Gallery.jpeg("noon.jpg", null, null, "2018:06:01 12:30:00"), 0, place);
        Gallery.add(Gallery.jpeg("undated.jpg", null, null, null), 0, place, Gallery.time("2019-02-03 04:05") / 1000);
        home();
        Gallery.runStartedSync();
        AppRun.waitFor(() -> lastSync() > 0);

        List<Footprints.Photo> photos = Footprints.photos(uid);
        assertEquals(Gallery.time("2018-06-01 12:30"), photos.get(0).time);
        assertEquals(Gallery.time("2019-02-03 04:05"), photos.get(1).time);
    }

    @Test
    public void aFailedSyncIsSentAgainAndLaterRunsSendOnlyNewPhotos() throws Exception {
        Gallery.add(Gallery.jpeg("old.jpg", null, null, null), Gallery.time("2018-03-01 09:00"), "{\"lat\":31.23,\"lng\":121.47}");
        home();
        LocalBackend.stop();
        Gallery.runStartedSync();
        AppRun.idle(2000);
        assertEquals(0, lastSync());

        LocalBackend.start();
        Gallery.fireSyncAlarm();
        AppRun.waitFor(() -> lastSync() > 0);
        assertEquals(1, Footprints.photos(uid).size());

        ContentValues moved = new ContentValues();
        moved.put(MediaStore.Images.Media.DESCRIPTION, "{\"lat\":30.27,\"lng\":120.15}");
        AppRun.app().getContentResolver().update(UploadPhotoService.IMAGE_URI, moved, "_display_name = ?", new String[] {"old.jpg"});
        Gallery.add(Gallery.jpeg("new.jpg", null, null, null), Gallery.time("2018-04-01 09:00"), "{\"lat\":39.9,\"lng\":116.4}",
                lastSync() / 1000 + 1);
        Gallery.fireSyncAlarm();
        AppRun.waitFor(() -> Footprints.photos(uid).size() == 2);
        assertEquals("a photo synced before is not sent again", 31.23, Footprints.photos(uid).get(0).lat, 0);
    }

    @Test
    public void nothingIsSentWithoutALogin() throws Exception {
        Gallery.add(Gallery.jpeg("a.jpg", 30.27, 120.15, null), Gallery.time("2018-03-01 09:00"), null);
        AppRun.seenGuide();
        AppRun.launch();
        assertTrue(AppRun.next() instanceof LoginActivity2);
        assertTrue(Gallery.runStartedSync());
        AppRun.idle(2000);
        assertEquals(0, lastSync());
    }
}
