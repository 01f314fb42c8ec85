/*
 * Reads the active network from ConnectivityManager. Both public methods go through activeNetwork,
 * which yields null when there is no service or no active network.
 */
package com.fentedex.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentedex.news.App;

public final class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager counts as no network instead of throwing.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(App.context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than wifi counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
