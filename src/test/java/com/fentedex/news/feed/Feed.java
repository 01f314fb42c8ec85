package com.fentedex.news.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helpers: run the main looper, wait for io work. */
final class Feed {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (running the main looper) until the condition holds, up to 20 s. */
    static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20_000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return true;
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
