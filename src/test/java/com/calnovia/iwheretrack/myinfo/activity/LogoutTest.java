package com.calnovia.iwheretrack.myinfo.activity;

import android.app.Activity;
import android.app.Dialog;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.login.LoginActivity2;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logOutShowsTheLoginScreenNowAndAtTheNextStart() throws Exception {
        AppRun.fresh();
        AppRun.storedSession("86", "13800000003");
        AppRun.launch();
        Activity home = AppRun.next();
        assertTrue(home instanceof AlbumEntranceActivity);
        home.findViewById(R.id.ivUserHeadImg).performClick();
        Activity centre = AppRun.next();
        centre.findViewById(R.id.set_set).performClick();
        Activity settings = AppRun.next();
        assertTrue(settings instanceof UserSettingActivity);

        settings.findViewById(R.id.tv_quit).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.sure).performClick();

        assertTrue(AppRun.next() instanceof LoginActivity2);
        assertTrue(settings.isFinishing());
        assertEquals("", IApplication.getInstance().getCurrentUserId());
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        AppRun.launch();
        assertTrue(AppRun.next() instanceof LoginActivity2);
    }
}
