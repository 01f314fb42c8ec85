/*
 * Keeps the followed labels as one JSON string in the default preferences. Each change reads the
 * whole list, edits it and writes it back with apply, inside a class-wide lock, so two writers
 * cannot lose each other's edit. The sync timestamp is stored beside it, with 0 meaning never
 * synced, and clear drops both. Several getters are plain aliases of getAll, and the online check
 * reads connectivity on each call.
 */
package com.fentedex.news.store;

import android.content.SharedPreferences;

import com.fentedex.news.App;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's followed labels, kept in the default preferences as JSON, with the time of the last
 * sync from the server.
 */
public final class FollowStore {
    private static final String KEY_FOLLOWS = "follow_labels";
    private static final String KEY_SYNC_TIME = "follow_sync_time";
    private static final String KEY_FIRST_FOLLOW_SHOWN = "first_follow_shown";
    private static final String KEY_USER_ID = "follow_user_id";
    private static List<FollowLabelData> read() {
        // When nothing is stored, Gson returns null, which is turned into an empty list below.
        List<FollowLabelData> stored = new Gson().fromJson(AppPreferences.getPreferences().getString(KEY_FOLLOWS, ""),
                new TypeToken<List<FollowLabelData>>() {
                }.getType());
        return stored == null ? new ArrayList<>() : stored;
    }

    private static void store(List<FollowLabelData> follows, SharedPreferences.Editor editor) {
        // apply writes in the background, but the in-memory preferences change at once, so the
        // next read sees the change.
        editor.putString(KEY_FOLLOWS, new Gson().toJson(follows)).apply();
    }

    public static synchronized List<FollowLabelData> getAll() {
        return read();
    }

    public static List<FollowLabelData> getFollows() {
        return getAll();
    }

    public static List<FollowLabelData> getFollowed() {
        return getAll();
    }

    public static List<FollowLabelData> getFollowedLabels() {
        return getAll();
    }

    public static synchronized void add(FollowLabelData label) {
        List<FollowLabelData> follows = read();
        // Duplicates are judged by FollowLabelData.equals; adding a label that is already followed
        // changes nothing.
        if (!follows.contains(label)) {
            follows.add(label);
            store(follows, AppPreferences.getPreferences().edit());
        }
    }

    public static synchronized void remove(FollowLabelData label) {
        List<FollowLabelData> follows = read();
        // Writes only when a matching label was present.
        if (follows.remove(label)) {
            store(follows, AppPreferences.getPreferences().edit());
        }
    }

    /** Replaces the stored labels with the server's list and records the sync time. */
    public static synchronized void saveFollows(List<FollowLabelData> labels) {
        // The list and the sync time go into one editor, so a single apply saves both.
        store(labels, AppPreferences.getPreferences().edit().putLong(KEY_SYNC_TIME, System.currentTimeMillis()));
    }

    public static long getLastSyncTime() {
        return AppPreferences.getPreferences().getLong(KEY_SYNC_TIME, 0L);
    }

    public static boolean isSynced() {
        // Any stored time counts; clear resets it to never synced.
        return getLastSyncTime() > 0L;
    }

    /** The "9+" badge is offered only while the device is online. */
    public static boolean shouldShowBadge() {
        return NetworkUtils.isConnected(App.context);
    }

    public static boolean isOnline() {
        return shouldShowBadge();
    }

    public static boolean isFirstFollow() {
        // True until markFirstFollowShown has stored the flag.
        return !AppPreferences.getPreferences().getBoolean(KEY_FIRST_FOLLOW_SHOWN, false);
    }

    public static void markFirstFollowShown() {
        AppPreferences.getPreferences().edit().putBoolean(KEY_FIRST_FOLLOW_SHOWN, true).apply();
    }

    public static void setUserId(String userId) {
        AppPreferences.getPreferences().edit().putString(KEY_USER_ID, userId).apply();
    }

    public static synchronized void clear() {
        // Empties the list and removes the sync time; the first-follow flag and the user id stay.
        store(new ArrayList<>(), AppPreferences.getPreferences().edit().remove(KEY_SYNC_TIME));
    }
}
