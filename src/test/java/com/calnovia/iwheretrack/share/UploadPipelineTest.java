package com.calnovia.iwheretrack.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.Footprints;
import localserver.Qiniu;
import localserver.Sharing;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The upload pipeline as a share runs it: judgePhotosUpload, a Qiniu token per photo, the real Qiniu SDK posting the
 * compressed photo to the upload host, uploadPhotos binding each path to its public URL; an outage of the upload host
 * shows the retry view, and a retry uploads the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPipelineTest {

    private static Dialog uploadDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.rl_loadRetry) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void failedUploadShowsRetryAndRetryUploadsAndBindsEveryPhoto() throws Exception {
        Activity share = ShareRun.travelogueScreen();
        Qiniu.outOfService(true);
        ShareRun.shareTo(share, null, R.id.tv_qq);
        AppRun.waitFor(() -> uploadDialog() != null && uploadDialog().findViewById(R.id.rl_loadRetry).getVisibility() == View.VISIBLE);
        Dialog upload = uploadDialog();
        assertEquals(View.GONE, upload.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("正在上传照片，还剩3张", ((TextView) upload.findViewById(R.id.tv_is_loading)).getText().toString());
        final List<Footprints.Photo> photos = Footprints.photos(Store.userByPhone("86", ShareRun.PHONE).id);
        for (Footprints.Photo photo : photos) {
            assertEquals("", photo.url);
        }

        Qiniu.outOfService(false);
        upload.findViewById(R.id.tvRetry).performClick();
        AppRun.waitFor(() -> ShareRun.sharedContent().contains("/gr/map/"));
        for (Footprints.Photo photo : photos) {
            assertTrue(photo.url, photo.url.startsWith(Qiniu.PUBLIC_URL + "zntn/"));
            byte[] jpeg = Qiniu.file(photo.url);
            assertNotNull(jpeg);
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        String link = ShareRun.sharedContent().replaceAll(".*actionurl=(\\S+),.*", "$1");
        assertNotNull(Sharing.travelogue(link.substring(link.lastIndexOf('/') + 1)));
    }
}
