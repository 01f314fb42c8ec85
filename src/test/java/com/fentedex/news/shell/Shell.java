package com.fentedex.news.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.standin.StandInServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: start the main screen as the splash does, and wait for the stand-in server. */
final class Shell {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    static ActivityController<MainActivity> main(Intent intent) {
        StandInServer.ensureStarted();
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }
}
