/*
 * Keeps a list of live Activity instances, fed through add and remove, and can tell whether an
 * Activity class is open or finish all of its instances. Every method locks the same singleton, so
 * calls from several threads work on one consistent list.
 */
package com.obmeren.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的页面（由 SDAppLication 的生命周期回调维护）
 */
public class GKActivityManager {

    private static final GKActivityManager INSTANCE = new GKActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static GKActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized boolean isRunning(Class<? extends Activity> cls) {
        for (Activity activity : mActivities) {
            // Matches the exact class, not subclasses, and skips instances that are already
            // finishing.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** 关闭该类的所有页面 */
    public synchronized void closeActivity(Class<? extends Activity> cls) {
        // The loop iterates over a copy, so the list can change during it without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
