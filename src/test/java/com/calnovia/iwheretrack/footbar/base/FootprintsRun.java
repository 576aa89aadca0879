package com.calnovia.iwheretrack.footbar.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManager;
import com.calnovia.iwheretrack.footbar.base.map.MapManager;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.time.FixedWheelView;
import com.calnovia.iwheretrack.testing.AppRun;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The footprint screens as the job tests drive them (the Amap SDK draws nothing and takes no touch here). */
public final class FootprintsRun {
    private static ShadowActivity.IntentForResult asked;

    private FootprintsRun() {
    }

    public static FootBarMapManager map(Activity footBar) {
        return ((AbstractFootBarActivity) footBar).getFootBarMapManager();
    }

    /** The markers on the map, in the order they were drawn. */
    public static List<Marker> markers(Activity footBar) {
        return map(footBar).getMarkers();
    }

    /** A tap on the marker, as the map hands it on to the listeners the screen registered. */
    @SuppressWarnings("unchecked")
    public static void tap(Activity footBar, Marker marker) throws Exception {
        Field field = MapManager.class.getDeclaredField("markerClickListeners");
        field.setAccessible(true);
        for (MapManager.OnMarkerClickListener2<FootprintNode> l : (List<MapManager.OnMarkerClickListener2<FootprintNode>>) field.get(map(footBar))) {
            l.onMarkerClick(marker, (FootprintNode) marker.getObject());
        }
    }

    /** Starts the screen from asked for a result. */
    public static Activity nextForResult(Activity from) throws Exception {
        AppRun.waitFor(() -> (asked = shadowOf(from).getNextStartedActivityForResult()) != null);
        return AppRun.start(asked.intent);
    }

    /** Hands the result the finished screen set back to the screen that asked for it. */
    public static void giveResult(Activity from, Activity finished) throws Exception {
        shadowOf(from).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.idle(0);
    }

    /** Turns the picker's wheels (R.id.picker_startTime / picker_endTime of the time dialog) to the date. */
    public static void pick(View picker, int year, int month, int day) {
        ((FixedWheelView) picker.findViewById(R.id.wv_year)).setSelectedItem(String.valueOf(year), true);
        ((FixedWheelView) picker.findViewById(R.id.wv_month)).setSelectedItem(String.format("%02d月", month), true);
        ((FixedWheelView) picker.findViewById(R.id.wv_day)).setSelectedItem(day + "日", true);
    }

    /** The text of the latest toast since the last call (ToastUtil shows it from the main looper). */
    public static String toast() throws Exception {
        AppRun.idle(0);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view showing this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
