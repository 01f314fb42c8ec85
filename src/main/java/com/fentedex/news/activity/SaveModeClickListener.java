/*
 * Stores the save-mode switch state under MainActivity.KEY_SAVE_DATA each time the switch is
 * tapped, which onCreate later reads back, and logs the value as noPic.
 */
package com.fentedex.news.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.util.prefs.AppPreferences;

/**
 * Stores the save-mode switch's new state and logs it.
 */
final class SaveModeClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdCache.getHistoryCount();
        // A SwitchCompat toggles before its click listener runs, so isChecked already holds the
        // new state.
        boolean checked = ((SwitchCompat) v).isChecked();
        AppPreferences.getInstance().edit().putBoolean(MainActivity.KEY_SAVE_DATA, checked).apply();
        Analytics.log("save_data", "noPic", String.valueOf(checked));
    }
}
