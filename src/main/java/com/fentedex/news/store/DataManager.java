package com.fentedex.news.store;

/**
 * Startup data sync, run 5 s after the main screen starts. No line of the app says what it
 * syncs beyond the account and follows, which MainActivity syncs itself, so it has nothing to do.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
    }
}
