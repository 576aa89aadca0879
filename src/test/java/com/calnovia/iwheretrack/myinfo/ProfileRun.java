package com.calnovia.iwheretrack.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.SettingView;
import com.calnovia.iwheretrack.testing.AppRun;

import cn.qqtheme.framework.widget.WheelView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile tests: a logged-in user's way from the home screen to the profile screens. */
final class ProfileRun {
    static final String ZONE = "86";
    static final String PHONE = "13800001111";

    private ProfileRun() {
    }

    /** A new user with that nickname on the backend, whose session the device holds. */
    static Store.User account(String nickName) {
        Store.User user = Store.user(AppRun.storedSession(ZONE, PHONE).getString("uid"));
        user.profile.put("nick_name", nickName);
        return user;
    }

    /** The app started: the home screen. */
    static Activity home() throws Exception {
        AppRun.launch();
        return AppRun.next();
    }

    /** Taps the home screen's head icon: the user centre, once its profile has arrived. */
    static Activity userCentre(Activity home) throws Exception {
        home.findViewById(R.id.ivUserHeadImg).performClick();
        Activity centre = AppRun.next();
        AppRun.idle(500);
        return centre;
    }

    /** From the user centre: personal information. */
    static Activity userInfo(Activity centre) throws Exception {
        return tap(centre, R.id.rl_personnal_page);
    }

    /** Taps the view and starts the screen it opens. */
    static Activity tap(Activity activity, int id) throws Exception {
        click(activity, id);
        return AppRun.next();
    }

    /** Taps the view and lets the frame end (ButterKnife takes no second tap within one frame). */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppRun.idle(0);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String row(Activity activity, int id) {
        return ((SettingView) activity.findViewById(id)).getRightText();
    }

    /** Waits for the app to show the toast (each toast is awaited once). */
    static void toast(String expected) throws Exception {
        try {
            AppRun.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + expected + "\"; the last one: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    static Dialog dialog() throws Exception {
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void tapIn(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        AppRun.idle(0);
    }

    /** The screen the activity started for a result, answered by resultCode and data. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /** Scrolls the wheel to the item and lets go, as a finger does. */
    static void spin(WheelView wheel, String item) throws Exception {
        ViewGroup items = (ViewGroup) wheel.getChildAt(0);
        int index = -1;
        int offset = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            String text = ((TextView) items.getChildAt(i)).getText().toString();
            if (text.isEmpty() && index < 0) {
                offset++;
            } else if (text.equals(item)) {
                index = i - offset;
            }
        }
        wheel.scrollTo(0, index * items.getChildAt(0).getHeight());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle(300);
    }

    /**
     * Plays the browser for a WebView under Robolectric, which loads nothing: fetches the page last asked for from the
     * backend and reports the load to the screen's clients as a WebView does. Answers the page, or null when the
     * backend could not be reached.
     */
    static String browse(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        String page = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            page = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1) : url);
        } catch (IOException e) {
            client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
        client.onPageFinished(web, url);
        AppRun.idle(0);
        return page;
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
