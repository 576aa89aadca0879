package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.testing.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A stored session the server has ended: at the start, and while the app runs (5001100 "user expired"). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private String uid;

    @Before
    public void setUp() {
        AppRun.fresh();
        Account.clearLog();
        uid = AppRun.storedSession("86", "13800000005").getString("uid");
    }

    @After
    public void settle() throws Exception {
        Account.settle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aSessionTheServerNoLongerKnowsStartsAtTheLoginScreen() throws Exception {
        Store.expireAccessTokens(uid);
        AppRun.launch();
        assertTrue(AppRun.next() instanceof LoginActivity2);
    }

    @Test
    public void userExpiredAnswerLogsOutAndTheNextStartShowsTheLoginScreen() throws Exception {
        AppRun.launch();
        Activity home = AppRun.next();
        assertTrue(home instanceof AlbumEntranceActivity);
        AppRun.waitFor(() -> Account.log().contains("getAllYearTracks -> 200 server_status=200"));
        AppRun.idle(300);
        Store.expireAccessTokens(uid);

        Account.tap(home, R.id.goEditTime); // a new time range reloads the footprints
        Activity range = AppRun.next();
        withText(range.getWindow().getDecorView(), "完成").performClick();
        Account.returnResult(range, home);
        AppRun.waitFor(() -> "用户已过期，请重新登录".equals(Account.toast()));
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());

        AppRun.launch();
        assertEquals(LoginActivity2.class, AppRun.next().getClass());
    }
}
