package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.myinfo.activity.WebActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.iwheretrack.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalBackend;
import localserver.Profile;

import static com.calnovia.iwheretrack.myinfo.ProfileRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cache size and clearing, feedback, the About page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    private static Activity settings() throws Exception {
        account("Tom");
        return tap(userCentre(home()), R.id.set_set);
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        FileUtils.deleteAllInDir(Const.CacheFile); // what earlier tests of this run cached
        File cached = new File(Const.CacheFile, "tem/page.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024 / 2]);
        Activity settings = settings();
        AppRun.waitFor(() -> "1.50M".equals(row(settings, R.id.set_clearCache)));

        click(settings, R.id.set_clearCache);
        tapIn(dialog(), R.id.sure);
        AppRun.waitFor(() -> "0.00M".equals(row(settings, R.id.set_clearCache)));
        assertFalse(cached.exists());
        assertTrue(new File(Const.CacheFile).isDirectory());
    }

    @Test
    public void feedbackIsSentAndRetriedAfterANetworkError() throws Exception {
        Activity suggest = tap(settings(), R.id.set_suggest);
        type(suggest, R.id.edUserSuggest, "地图上的照片太小了");
        type(suggest, R.id.edUserPhone, "13800001111");

        LocalBackend.stop();
        click(suggest, R.id.tv_TitleRight);
        AppRun.waitFor(() -> view(suggest, R.id.cev_error).getVisibility() == View.VISIBLE);
        LocalBackend.start();
        click(suggest, R.id.refresh);
        toast("提交成功");
        assertTrue(suggest.isFinishing());
        assertEquals(1, Profile.feedback().size());
        assertEquals("地图上的照片太小了", Profile.feedback().get(0).getString("feedback"));
        assertEquals("13800001111", Profile.feedback().get(0).getString("contacts"));
    }

    @Test
    public void aboutPageFromTheBackendOrTheErrorPage() throws Exception {
        Activity settings = settings();
        LocalBackend.stop();
        Activity about = tap(settings, R.id.set_about);
        assertTrue(about instanceof WebActivity);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        WebView web = (WebView) view(about, R.id.webView);
        assertEquals(null, browse(web));
        assertEquals(View.VISIBLE, view(about, R.id.errorPage).getVisibility());

        LocalBackend.start();
        click(about, R.id.refresh);
        assertTrue(browse(web).contains("<title>关于我们</title>"));
        assertEquals(View.GONE, view(about, R.id.errorPage).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
