package com.calnovia.baseres.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the living BaseActivity instances in the order they were created, so screens can be
 * closed together.
 */
public class ActivityManager {
    private static ActivityManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * True while an activity of exactly this class is alive.
     */
    public boolean contains(Class<? extends Activity> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        finishExcept(null);
    }

    /**
     * Finishes every activity except the given one.
     */
    public void finishExcept(Activity keep) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity != keep) {
                activity.finish();
                mActivities.remove(activity);
            }
        }
    }

    /**
     * Returns to the screen of the named class by finishing every activity of another class.
     */
    public void toMainActivity(String className) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.getClass().getName().equals(className)) {
                activity.finish();
                mActivities.remove(activity);
            }
        }
    }
}
