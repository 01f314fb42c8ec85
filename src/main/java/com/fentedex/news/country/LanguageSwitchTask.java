package com.fentedex.news.country;

/**
 * Switches the resources to the new language, off the main thread.
 */
public class LanguageSwitchTask implements Runnable {
    private final LanguageManager manager;

    public LanguageSwitchTask(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.applyLocale();
    }
}
