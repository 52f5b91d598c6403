package com.galvetix.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's screens as they are resumed, paused, started and stopped. Global registers one
 * handler per application; a new one starts the counts from zero, as a new application has no
 * screens yet.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    public LifecycleHandler() {
        resumed = 0;
        paused = 0;
        started = 0;
        stopped = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * True while one of the app's screens is resumed.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /**
     * True when none of the app's screens is visible. A screen that starts another is paused before
     * the new one is created but stays started until the new one shows, so a screen asking from its
     * onCreate sees whether the user was in the app.
     */
    public static boolean isApplicationInBackground(Context context) {
        return started <= stopped;
    }
}
