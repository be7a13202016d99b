package com.quararen.yum.huanjiang.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the running activities; the base activities push themselves in onCreate and leave in
 * onDestroy, so the top is the activity in front.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The activity in front, or null when none is running.
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    /**
     * Finishes the activity in front; it leaves the stack in its onDestroy.
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
