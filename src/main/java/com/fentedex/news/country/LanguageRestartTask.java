package com.fentedex.news.country;

import android.app.Activity;
import android.content.Intent;

import com.fentedex.news.activity.MainActivity;

/**
 * Restarts the main screen in the new language: a fresh task, the old screen finished.
 */
public class LanguageRestartTask implements Runnable {
    private final LanguageManager manager;
    private final Activity activity;

    public LanguageRestartTask(LanguageManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.applyLocale();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
