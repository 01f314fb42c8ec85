/*
 * Runs work on the main thread through one Handler on the main Looper, or on a shared pool of four
 * daemon threads, either at once or after a delay.
 */
package com.fentedex.news.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Main-thread handler and background executor.
 */
public final class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads do not keep the process alive; all of them carry the same name.
     */
    private static final ScheduledExecutorService background = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "ThreadUtil");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs on the main thread: inline when already there, else posted. */
    public static void post(Runnable runnable) {
        // On the main thread the runnable runs before post returns; from other threads it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always queued, even from the main thread; passing the same Runnable object to
        // removeCallbacks cancels it.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        background.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
