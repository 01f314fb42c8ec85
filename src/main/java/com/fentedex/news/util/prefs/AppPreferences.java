package com.fentedex.news.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentedex.news.App;

/**
 * The app's one default preference file, behind every getter, and a separate file for cached
 * article lists. An instance (App.prefs) writes the default file too.
 */
public final class AppPreferences {
    public static final String KEY_COUNTRY_TIP = "country_tip";
    public static final String KEY_SHOW_COUNTRY_MANAGER = "show_country_manager";
    public static final String KEY_COUNTRY_POPUP = "country_popup";

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static SharedPreferences getInstance() {
        return getPreferences();
    }

    /** Cached article lists, one key per channel. */
    public static SharedPreferences getCachePreferences() {
        return App.context.getSharedPreferences("list_cache", Context.MODE_PRIVATE);
    }

    /** Drops the cached lists (country switch). */
    public static void clear() {
        getCachePreferences().edit().clear().apply();
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
