package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.testing.Gallery;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalBackend;
import localserver.Profile;
import localserver.Qiniu;
import localserver.Store;

import static com.calnovia.iwheretrack.myinfo.ProfileRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Avatar and personal card: photos from the camera or the picker, uploaded through Qiniu, then saved. */
@RunWith(RobolectricTestRunner.class)
public class AvatarAndCardTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    /** A photo file on the device, as the camera or the gallery leaves one. */
    private static File photo(String name) throws Exception {
        return Gallery.jpeg(name, null, null, null);
    }

    private static ImageView shown(Activity screen, int id) {
        return (ImageView) view(screen, id);
    }

    private static Intent picked(File... files) {
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return new Intent().putExtra(PhotoSelectorActivity.KEY_PHOTOS, paths);
    }

    @Test
    public void avatarFromThePickerIsUploadedAndSaved() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity centre = userCentre(home);
        Activity info = userInfo(centre);
        Activity edit = tap(info, R.id.user_img);
        click(edit, R.id.tv_TitleRightImg);
        tapIn(dialog(), R.id.sure_camera);
        File photo = photo("head.jpg");
        assertEquals(PhotoSelectorActivity.class.getName(), answer(edit, Activity.RESULT_OK, picked(photo)).getComponent().getClassName());
        toast("修改头像成功！");
        AppRun.waitFor(() -> Gallery.shows(shown(edit, R.id.ivUserHeadImgBig), photo.getPath())); // the preview

        String url = user.profile.get("avatar_large");
        assertTrue(url, url.startsWith(Qiniu.PUBLIC_URL));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Qiniu.file(url));
        assertEquals("the user centre hands the new avatar on", url, userInfo(centre).getIntent().getStringExtra("userImgUrl"));
        centre.finish();
        assertEquals(url, userInfo(userCentre(home)).getIntent().getStringExtra("userImgUrl"));
    }

    @Test
    public void personalCardKeepsItsPhotosAndUploadsNewOnes() throws Exception {
        Store.User user = account("Tom");
        Activity home = home();
        Activity info = userInfo(userCentre(home));
        Activity card = tap(info, R.id.user_personal_card);
        AppRun.waitFor(() -> ((RecyclerView) view(card, R.id.rlv_photos)).getChildCount() == 1);
        type(card, R.id.et_suibi, "走过的路");
        type(card, R.id.et_sina, "https://weibo.example/tom");
        addTile(card).performClick();
        tapIn(dialog(), R.id.sure);
        File first = photo("first.jpg");
        assertEquals(TakePhotoActivity.class.getName(), answer(card, Activity.RESULT_OK,
                new Intent().putExtra(TakePhotoActivity.RESULT_MAKEPHOTO_IMG_SRC, first.getPath())).getComponent().getClassName());
        RecyclerView grid = (RecyclerView) view(card, R.id.rlv_photos);
        AppRun.waitFor(() -> Gallery.shows(grid.getChildAt(0).findViewById(R.id.iv_photo), first.getPath()));
        click(card, R.id.tv_TitleRight);
        toast("修改个人名片成功");
        assertTrue(card.isFinishing());
        List<Object> imgs = Profile.card(user.id).getJSONArray("imgs");
        assertEquals(1, imgs.size());
        String firstUrl = (String) imgs.get(0);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Qiniu.file(firstUrl));

        Activity again = tap(info, R.id.user_personal_card);
        AppRun.waitFor(() -> ((RecyclerView) view(again, R.id.rlv_photos)).getChildCount() == 2);
        assertEquals("走过的路", text(again, R.id.et_suibi));
        assertEquals("https://weibo.example/tom", text(again, R.id.et_sina));
        addTile(again).performClick();
        tapIn(dialog(), R.id.sure_camera);
        File second = photo("second.jpg");
        answer(again, Activity.RESULT_OK, picked(second));
        LocalBackend.stop();
        click(again, R.id.tv_TitleRight);
        toast("无网络访问，请检查网络连接");
        LocalBackend.start();
        click(again, R.id.tv_TitleRight); // tried again
        toast("修改个人名片成功");
        imgs = Profile.card(user.id).getJSONArray("imgs");
        assertEquals(2, imgs.size());
        assertEquals("the photo saved before is kept as it is", firstUrl, imgs.get(0));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Qiniu.file((String) imgs.get(1)));

        LocalBackend.stop();
        Activity offline = tap(info, R.id.user_personal_card);
        toast("网络错误");
        click(offline, R.id.tv_TitleRight); // a card that could not load saves nothing
        LocalBackend.start();
        assertFalse(offline.isFinishing());
    }

    /** The grid's last tile, which adds photos. */
    private static android.view.View addTile(Activity card) {
        RecyclerView grid = (RecyclerView) view(card, R.id.rlv_photos);
        return grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_photo);
    }
}
