package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.AppVersion;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start (version check, session restore) and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        AppRun.launch();
        Activity guide = AppRun.next();
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            for (int frame = 0; frame < 20; frame++) {
                AppRun.idle(0);
                pager.computeScroll(); // what each drawn frame does while the page settles
            }
        }
        assertTrue(AppRun.next() instanceof LoginActivity2);

        AppRun.app().getSharedPreferences("authroize", 0).edit().clear().commit();
        AppRun.launch();
        assertEquals("the guide shows once", LoginActivity2.class, AppRun.next().getClass());
    }

    @Test
    public void storedSessionGoesToTheHomeScreen() throws Exception {
        AppRun.storedSession("86", "13800000001");
        AppRun.launch();
        assertTrue(AppRun.next() instanceof AlbumEntranceActivity);
    }

    @Test
    public void aStoredSessionWhoseRefreshTokenWasDroppedGoesToTheLoginScreen() throws Exception {
        String uid = AppRun.storedSession("86", "13800000001").getString("uid");
        AppRun.app().getSharedPreferences("authroize", 0).edit().putLong("time", 0).commit(); // access token timed out
        Store.revokeRefreshTokens(uid);
        AppRun.launch();
        assertEquals(LoginActivity2.class, AppRun.next().getClass());
        assertFalse("the stored user is gone", AuthroizeTool.getInstance().checkUserLogin());
    }

    @Test
    public void forcedUpdateShowsTheDialogWithoutLater() throws Exception {
        AppVersion.data().put("versionCode", 5);
        AppVersion.data().put("minVersionCode", 5);
        AppRun.launch();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_after_say).getVisibility());
        assertEquals(AppRun.app().getString(R.string.update_warn_force),
                ((android.widget.TextView) dialog.findViewById(R.id.tv_warn)).getText().toString());
    }
}
