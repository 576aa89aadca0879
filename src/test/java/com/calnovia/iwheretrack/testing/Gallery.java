package com.calnovia.iwheretrack.testing;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.calnovia.iwheretrack.plugin.service.UploadPhotoService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's gallery for the job tests: a MediaStore images provider (an in-memory table of the columns the app
 * reads) with real JPEG files, and the photo sync service run as the system runs a started service.
 */
public final class Gallery {
    private Gallery() {
    }

    /** The MediaStore images table: _data, _display_name, description, datetaken (ms), date_added (s). */
    public static class Provider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " description TEXT, datetaken INTEGER DEFAULT 0, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            if (!row.containsKey(Media.DATE_ADDED)) {
                row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            }
            return ContentUris.withAppendedId(uri, db.insert("images", null, row));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * The provider, and the public folders (DCIM, ...) in the external storage as on a device (the FileProvider
     * forgets the storage of an earlier test).
     */
    public static void install() throws Exception {
        Robolectric.setupContentProvider(Provider.class, "media");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * A real JPEG in DCIM/Camera, of one colour that its name gives; with EXIF GPS (WGS-84) when lat/lng are given and EXIF DateTime
     * ("yyyy:MM:dd HH:mm:ss") when exifTime is.
     */
    public static File jpeg(String name, Double lat, Double lng, String exifTime) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(new Color(name.hashCode() * 0x9E3779B1 | 0x404040));
        paint.fillRect(0, 0, 32, 24);
        paint.dispose();
        ImageIO.write(image, "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        if (lat != null) {
            exif.setLatLong(lat, lng);
        }
        if (exifTime != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, exifTime);
        }
        exif.saveAttributes();
        return file;
    }

    /** The file in the MediaStore, with its DATE_TAKEN (0: none) and DESCRIPTION (null: none), added now. */
    public static void add(File file, long dateTaken, String description) {
        add(file, dateTaken, description, System.currentTimeMillis() / 1000);
    }

    public static void add(File file, long dateTaken, String description, long dateAddedSeconds) {
        ContentValues values = new ContentValues();
        values.put(Media.DATE_ADDED, dateAddedSeconds);
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, file.getName());
        values.put(Media.DATE_TAKEN, dateTaken);
        values.put(Media.DESCRIPTION, description);
        AppRun.app().getContentResolver().insert(UploadPhotoService.IMAGE_URI, values);
    }

    /** Runs the photo sync service if the app has started it since the last call (the system would). */
    public static boolean runStartedSync() {
        Intent started;
        Intent sync = null;
        while ((started = shadowOf(AppRun.app()).getNextStartedService()) != null) {
            if (UploadPhotoService.class.getName().equals(started.getComponent().getClassName())) {
                sync = started;
            }
        }
        if (sync != null) {
            Robolectric.buildService(UploadPhotoService.class, sync).create().startCommand(0, 1);
        }
        return sync != null;
    }

    /** The half-hourly alarm the sync service sets goes off (AlarmReceiver starts the service again), and it runs. */
    public static void fireSyncAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        alarm.operation.send();
        AppRun.idle(0);
        assertTrue(runStartedSync());
    }

    /**
     * Whether the view shows the picture of that file or URL: the colour in the middle of what it shows (a Glide
     * cross-fade's last layer, or a wrapped bitmap) is the picture's (graphics are native, see robolectric.properties).
     */
    public static boolean shows(ImageView view, String source) throws Exception {
        Drawable shown = view.getDrawable();
        while (shown instanceof LayerDrawable || shown != null && shown.getCurrent() != shown) { // a fade, a wrapper
            shown = shown instanceof LayerDrawable ? ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1)
                    : shown.getCurrent();
        }
        Bitmap bitmap = shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap()
                : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        if (bitmap == null) {
            return false;
        }
        BufferedImage picture = source.startsWith("http") ? ImageIO.read(new URL(source)) : ImageIO.read(new File(source));
        int a = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int b = picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** Milliseconds of a local "yyyy-MM-dd HH:mm" time. */
    public static long time(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
    }
}
