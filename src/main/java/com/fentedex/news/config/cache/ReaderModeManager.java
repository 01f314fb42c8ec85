package com.fentedex.news.config.cache;

import com.fentedex.news.util.prefs.AppPreferences;

/**
 * The user's default article mode: reader mode unless set otherwise.
 */
public final class ReaderModeManager {
    public static boolean isReaderMode() {
        return AppPreferences.getPreferences().getBoolean("reader_mode", true);
    }
}
