package com.calnovia.iwheretrack.login;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import localserver.AppVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update: optional and forced, the package through DownloadManager, installed on DOWNLOAD_COMPLETE. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static Path storage;

    @After
    public void settle() throws Exception {
        Account.settle();
    }

    @Before
    public void setUp() throws Exception {
        // the device's shared storage holds its public Downloads folder (Robolectric keeps the two apart, in
        // folders new for each test, while FileProvider keeps the roots it first saw)
        if (storage == null) storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        AppRun.fresh();
        AppRun.seenGuide();
    }

    private static Dialog updateDialog(int latest, int lowest) throws Exception {
        AppVersion.data().put("versionCode", latest);
        AppVersion.data().put("minVersionCode", lowest);
        AppRun.launch();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static long downloadId() {
        return AppRun.app().getSharedPreferences("download_iwhere", Context.MODE_PRIVATE).getLong("iwhere", -1);
    }

    private static ShadowDownloadManager.ShadowRequest download() {
        DownloadManager manager = (DownloadManager) AppRun.app().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(manager).getRequest(downloadId()));
    }

    /** What Android's download service does: fetches the URL into the destination and says it is done. */
    private static void completeDownload() throws Exception {
        ShadowDownloadManager.ShadowRequest request = download();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            for (int b; (b = in.read()) >= 0; ) body.write(b);
        }
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.toByteArray());
        request.setTotalSize(body.size());
        request.setBytesSoFar(body.size());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppRun.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId()));
        AppRun.idle(0);
    }

    private static void assertInstallStarted() {
        Intent install = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calnovia.iwherego.FileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Download/iwhereGo.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void optionalUpdateDownloadsWhileTheAppGoesOnAndInstallsWhenDone() throws Exception {
        Dialog dialog = updateDialog(2, 1);
        assertEquals(AppRun.app().getString(R.string.update_warn_not_force),
                ((TextView) dialog.findViewById(R.id.tv_warn)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_after_say).getVisibility());
        dialog.findViewById(R.id.tv_go_update).performClick();

        assertEquals(AppVersion.data().getString("apkDownUrl"), download().getUri().toString());
        assertTrue(download().getDestination().getPath().endsWith("/iwhereGo.apk"));
        assertTrue(AppRun.next() instanceof LoginActivity2);
        completeDownload();
        assertInstallStarted();
    }

    @Test
    public void forcedUpdateShowsItsProgressAndLetsNobodyIn() throws Exception {
        updateDialog(5, 5).findViewById(R.id.tv_go_update).performClick();
        AppRun.idle(0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        download().setTotalSize(200);
        download().setBytesSoFar(50);
        AppRun.idle(600);
        assertEquals("已下载25%", shadowOf(progress).getMessage().toString());

        completeDownload();
        AppRun.idle(600);
        assertFalse(progress.isShowing());
        assertInstallStarted();
        assertNull("no login behind a forced update", shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsSaysSoAndCloses() throws Exception {
        updateDialog(5, 5).findViewById(R.id.tv_go_update).performClick();
        AppRun.idle(0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        download().setStatus(DownloadManager.STATUS_FAILED);
        AppRun.idle(600);
        assertFalse(progress.isShowing());
        assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateIsOfferedOncePerDayAndAnotherDownloadInstallsNothing() throws Exception {
        updateDialog(2, 1).findViewById(R.id.tv_after_say).performClick();
        assertTrue(AppRun.next() instanceof LoginActivity2);
        ShadowDialog.reset();
        AppRun.launch();
        assertTrue(AppRun.next() instanceof LoginActivity2);
        assertNull(ShadowDialog.getLatestDialog());

        AppRun.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 77L));
        AppRun.idle(0);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
