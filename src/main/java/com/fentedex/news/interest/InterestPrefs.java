package com.fentedex.news.interest;

import com.fentedex.news.util.prefs.AppPreferences;

/**
 * The interests the user picked (sent with the for_you request) and whether the prompt is still due.
 */
public class InterestPrefs {
    private static final String KEY_INTERESTS = "interests";
    private static final String KEY_CHANGED = "interests_changed";

    public static String getInterests() {
        return AppPreferences.getPreferences().getString(KEY_INTERESTS, "");
    }

    public static void saveInterests(String interests) {
        AppPreferences.getPreferences().edit().putString(KEY_INTERESTS, interests)
                .putBoolean(KEY_CHANGED, true).apply();
    }

    public static void setChanged(boolean changed) {
        AppPreferences.getPreferences().edit().putBoolean(KEY_CHANGED, changed).apply();
    }

    /** The prompt is due until the user has answered it once (picked or skipped). */
    public static boolean shouldShow() {
        return !AppPreferences.getPreferences().contains(KEY_INTERESTS);
    }

    public static void reset() {
        AppPreferences.getPreferences().edit().remove(KEY_INTERESTS).remove(KEY_CHANGED).apply();
    }
}
