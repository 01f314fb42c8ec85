/*
 * Styles the status bar: one method paints it white, the other switches its icons dark on API 23
 * and up.
 */
package com.fentedex.news.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * A white status bar with dark icons (API 23+).
 */
public final class StatusBarUtil {
    public static void applyLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the flags already set on the decor view instead of replacing them.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void applyStatusBarStyle(Activity activity) {
        // The window must draw system bar backgrounds, otherwise setStatusBarColor has no effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }
}
