package com.fentedex.news.store;

/**
 * Startup data sync, run 5 s after the main screen starts. MainActivity syncs the account and
 * the follows itself, so nothing is left to do here.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
    }
}
