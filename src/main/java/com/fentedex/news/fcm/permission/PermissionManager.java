/*
 * Shows a one-time prompt to turn notifications on. checkPermission returns early when the
 * activity is finishing, when the stored flag is already set, or when notifications are already
 * enabled. Otherwise it sets the flag and then shows a dialog whose OK button opens this app's
 * system details settings page.
 */
package com.fentedex.news.fcm.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

/**
 * Asks once to turn notifications on when they are off; setNotified records that it was asked.
 */
public class PermissionManager {
    static final String KEY_NOTIFIED = "notification_permission_notified";

    public static void checkPermission(final Activity activity) {
        if (activity.isFinishing() || AppPreferences.getInstance().getBoolean(KEY_NOTIFIED, false)
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // The flag is written before the dialog is shown, so it stays set even when the user
        // cancels or leaves without choosing, and the prompt does not come back.
        setNotified(true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.notification_permission)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.fromParts builds a package: URI from this app's package name, which
                        // tells the settings screen which app's details page to open.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }

    /**
     * Calling setNotified(false) clears the flag, so the next checkPermission prompts again if
     * notifications are still off.
     */
    public static void setNotified(boolean notified) {
        AppPreferences.getInstance().edit().putBoolean(KEY_NOTIFIED, notified).apply();
    }
}
