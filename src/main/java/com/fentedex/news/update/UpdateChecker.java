/*
 * Decides whether a newer app build exists and offers to open its download link. The constructor
 * sets updateAvailable from the version code saved by an earlier check, so the answer is ready
 * before any network reply. onVersionConfig is reached through UpdateCheckCallback. It overwrites
 * the saved code with the remote one, recomputes the flag and, when the remote code is higher and
 * a url is given, shows a dialog on the activity. loadingToast is static state that this reply
 * dismisses.
 */
package com.fentedex.news.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fentedex.news.build.BuildInfo;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import org.json.JSONObject;

/**
 * The app update check. updateAvailable is known at once: an earlier check stored a newer
 * version code. The remote version config ({"versionCode":int,"url":String}) comes through
 * UpdateCheckCallback.
 */
public class UpdateChecker {
    /**
     * Preference key holding the last remote version code; 0 is read when no check has stored one
     * yet.
     */
    static final String KEY_LATEST = "latest_version_code";
    /**
     * Static so the code that starts a check can park a progress toast here, and the reply on any
     * instance cancels it.
     */
    public static Toast loadingToast;
    public boolean updateAvailable;
    final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        // Example: a stored 42 against build 41 gives true; equal codes give false.
        updateAvailable = AppPreferences.getInstance().getInt(KEY_LATEST, 0) > currentVersionCode();
    }

    static int currentVersionCode() {
        return Integer.parseInt(BuildInfo.getVersionCode());
    }

    /** Stores the remote version and, when it is newer than this build, offers the download. */
    void onVersionConfig(JSONObject config) {
        if (loadingToast != null) {
            loadingToast.cancel();
            loadingToast = null;
        }
        // optInt yields 0 when versionCode is missing or not a number, which is then stored and
        // clears updateAvailable for any positive build code.
        int latest = config.optInt("versionCode");
        final String url = config.optString("url");
        // Stored before the comparison, so later constructors see the newest remote code even when
        // no dialog appears.
        AppPreferences.getInstance().edit().putInt(KEY_LATEST, latest).apply();
        updateAvailable = latest > currentVersionCode();
        // No dialog without a link, or when the activity is closing, since the dialog needs a live
        // window.
        if (!updateAvailable || url.isEmpty() || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_available)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }
}
