package com.calnovia.iwheretrack.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.iwheretrack.utils.SPUtils;
import com.calnovia.net.Config;
import com.calnovia.net.NetSender;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalBackend;
import localserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does, for the job tests: the local backend up and empty, the launcher started, each screen the
 * app starts taken up in turn, the main looper run while the network threads answer.
 */
public final class AppRun {
    private static RequestQueue lastQueue;
    private static RequestQueue lastAuthQueue;

    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The backend up with no state, the permissions the app asks for granted by the user. */
    public static void fresh() {
        ActivityManager.getInstance().finishAll(); // the screens of an earlier test in this class are gone
        // The requests of an earlier test still on their way are dropped (their answers would reach this test's main
        // looper), and the Volley queues start anew: Volley holds back a request to a URL until the answer to the one
        // before reaches the main looper, which an answer dropped so never does.
        for (RequestQueue queue : new RequestQueue[] {lastQueue, lastAuthQueue}) {
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
        ReflectionHelpers.setStaticField(AuthroizeTool.class, "tool", null);
        NetSender.init(app(), new Config());
        lastQueue = NetSender.getInstance(app()).getVolleyRequestQueue();
        lastAuthQueue = ReflectionHelpers.getField(AuthroizeTool.getInstance(), "mQueue");
        // ButterKnife takes clicks again only once the main looper ran after the last one; an earlier test may have ended first.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LocalBackend.start();
        LocalBackend.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** A session stored on the device, as an earlier login leaves it (the guide already seen). */
    public static JSONObject storedSession(String zone, String phone) {
        JSONObject s = Store.session(zone, phone);
        app().getSharedPreferences("authroize", Context.MODE_PRIVATE).edit()
                .putString("uid", s.getString("uid")).putString("token", s.getString("access_token"))
                .putLong("expiresIn", s.getLongValue("expires_in")).putString("refreshToken", s.getString("refresh_token"))
                .putLong("time", System.currentTimeMillis()).commit();
        seenGuide();
        return s;
    }

    public static void seenGuide() {
        SPUtils.save(app(), "firstOpen", false);
    }

    /** The launcher activity, started as the launcher does. */
    public static Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    public static Activity start(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle(0);
        return a;
    }

    /** Runs the main looper (and its clock) for ms, letting the network threads work meanwhile. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the app until the condition holds (at most 30 s of the app's clock, some 12 s of real time for the network). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 300) throw new AssertionError("the app never got there");
            idle(100);
        }
    }

    /** Waits for the next screen the app starts, and starts it. */
    public static Activity next() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return start(next[0]);
    }
}
