/*
 * Counts started activities through the platform's activity lifecycle callbacks to decide whether
 * the app is in the foreground. init must store the Application before start registers the single
 * shared instance, and start does nothing on later calls. Only the started and stopped callbacks
 * change the count and the flag; the other callbacks are empty.
 */
package com.fentedex.news.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground (at least one activity started).
 */
public final class AppState implements Application.ActivityLifecycleCallbacks {
    private static final AppState INSTANCE = new AppState();
    /**
     * Set by init; while null, start does nothing.
     */
    private static Application application;
    private static boolean started;

    /**
     * Public and written from the callbacks; readers see it change as activities start and stop.
     */
    public boolean isForeground;
    private int startedActivities;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // The cast holds only if the context's application context is an Application instance.
        application = (Application) context.getApplicationContext();
    }

    /** Registers the tracker once; the calling (resumed) screen counts as foreground. */
    public static synchronized void start() {
        if (started || application == null) {
            return;
        }
        started = true;
        // The calling screen already started before registration, so it never gets an
        // onActivityStarted; seeding 1 lets its later stop bring the count back to 0.
        INSTANCE.startedActivities = 1;
        INSTANCE.isForeground = true;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        isForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped so a stop with no counted start cannot drive the count negative; for example, a
        // count of 0 stays 0 and the flag reads false.
        startedActivities = Math.max(0, startedActivities - 1);
        isForeground = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
