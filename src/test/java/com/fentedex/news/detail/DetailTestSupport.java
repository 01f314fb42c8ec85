/*
 * Holds the helpers shared by the detail tests: a static list of controllers for teardown, a
 * reader of the detail list's adapter types, and a polling wait that advances the main looper.
 * Tests register screens through opened, read rows through rowTypes and block on waitFor, and
 * their @After methods call closeAll.
 */
package com.fentedex.news.detail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.transsnet.news.more.ng.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/** Waits on the stand-in server's answers and reads the detail list. */
final class DetailTestSupport {
    /** Screens a test opened; the buses they listen on outlive the test. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private DetailTestSupport() {
    }

    /**
     * Records the controller for closeAll and returns it unchanged, so callers can chain get().
     */
    static <T extends ActivityController<?>> T opened(T controller) {
        OPENED.add(controller);
        return controller;
    }

    /**
     * Takes each screen through pause, stop and destroy, which assumes it is still resumed, then
     * empties the list so that the next test starts with none.
     */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /**
     * Reads view types from the adapter rather than from attached views, so rows below the screen
     * count too; returns an empty list while the list has no adapter.
     */
    static List<Integer> rowTypes(Activity a) {
        RecyclerView list = a.findViewById(R.id.detail_recycler_view);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time; each round idles 50 ms of looper time and
        // sleeps 20 ms, so a condition that never holds runs at most about 500 rounds before fail
        // throws.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the first check, so even a condition that is already true
            // costs one 50 ms idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
