package com.fentedex.news.country;

/**
 * Drops the lists cached in the old language, off the main thread.
 */
public class LanguageCacheTask implements Runnable {
    private final LanguageManager manager;

    public LanguageCacheTask(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.clearCache();
    }
}
