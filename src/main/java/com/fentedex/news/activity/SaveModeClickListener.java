package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.ads.cache.AdCache;

/**
 * Turns the save-mode switch on and logs it.
 */
final class SaveModeClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdCache.getHistoryCount();
        // Always sets checked to true, whatever state the switch had.
        activity.setSaveModeChecked(true);
        Analytics.log("save_data", "noPic", "true");
    }
}
