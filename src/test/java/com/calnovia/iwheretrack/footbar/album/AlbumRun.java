package com.calnovia.iwheretrack.footbar.album;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.AlbumPreviewActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.AlbumTemplateEditActivity;
import com.calnovia.iwheretrack.testing.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;

import localserver.Footprints;

import static org.robolectric.Shadows.shadowOf;

/** The album jobs' way in: a user with footprints in two cities opens the album preview from the home screen. */
final class AlbumRun {
    static final long MAY_1_2016 = 1462068000000L;
    private static ActivityController<AlbumPreviewActivity> preview;
    private static final Map<Activity, Intent> requests = new HashMap<>();

    private AlbumRun() {
    }

    /**
     * On a fresh backend, a stored session whose photos lie in Beijing (4, one hour apart, on 2016-05-01), Hangzhou
     * (1, 200 days later) and Shanghai (1, 400 days later); the app started and the home screen's edit button
     * pressed: the preview it opens, with its pages.
     */
    static AlbumPreviewActivity openPreview() throws Exception {
        startPreview();
        AppRun.waitFor(() -> pages(preview.get()).getAdapter().getItemCount() > 0);
        return preview.get();
    }

    /** As openPreview, without waiting for its pages. */
    static AlbumPreviewActivity startPreview() throws Exception {
        // a new app process: no screen of an earlier test still listens on the event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        String uid = AppRun.storedSession("86", "13800000001").getString("uid");
        for (int i = 0; i < 4; i++) {
            Footprints.addPhoto(uid, 39.9042 + i * 0.001, 116.4074, MAY_1_2016 + i * 3600000L);
        }
        Footprints.addPhoto(uid, 30.2741, 120.1551, MAY_1_2016 + 200 * 86400000L);
        Footprints.addPhoto(uid, 31.2304, 121.4737, MAY_1_2016 + 400 * 86400000L);
        AppRun.launch();
        final Activity home = AppRun.next();
        // pressed again until the footprints have loaded (before that it only says "暂无足迹")
        AppRun.waitFor(() -> home.findViewById(R.id.iv_entranceEdit).performClick()
                && shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        preview = Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(AppRun.app()).getNextStartedActivity())
                .setup();
        return preview.get();
    }

    /** The device turns as the preview asks (its manifest entry keeps it through the change). */
    static void turn() throws Exception {
        boolean land = preview.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        preview.configurationChange();
        AppRun.idle(500);
    }

    static RecyclerView pages(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_templatePage);
        return rv != null ? rv : (RecyclerView) activity.findViewById(R.id.mRv);
    }

    /** The page at position, scrolled to and laid out. */
    static View page(Activity activity, int position) throws Exception {
        return row(pages(activity), position);
    }

    /** The row at position of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppRun.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of that type in the tree that matches. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under root that shows the text. */
    static TextView text(View root, String text) {
        return find(root, TextView.class, t -> text.contentEquals(t.getText()));
    }

    /** The preview's edit button: the template editor it opens. */
    static AlbumTemplateEditActivity edit(AlbumPreviewActivity preview) throws Exception {
        preview.findViewById(R.id.edit).performClick();
        return (AlbumTemplateEditActivity) AppRun.next();
    }

    /** The screen from started for a result: the next one started (its request intent kept for back()). */
    static Activity nextFor(Activity from) throws Exception {
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity started = AppRun.next();
        requests.put(started, request);
        return started;
    }

    /** The screen started by nextFor has finished: its result goes back to from. */
    static void back(Activity from, Activity finished) throws Exception {
        shadowOf(from).receiveResult(requests.remove(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.idle(300);
    }

    /** A finger moving across the view by dx, dy. */
    static void drag(View view, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void titleRight(Activity activity) {
        activity.findViewById(R.id.tv_TitleRight).performClick();
    }
}
