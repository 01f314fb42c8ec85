/*
 * Close button of the country switch popup. It dismisses mainActivity.menuPopup and clears
 * KEY_COUNTRY_POPUP, so that flag does not show the popup again.
 */
package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.util.prefs.AppPreferences;

final class PopupCloseClickListener implements View.OnClickListener {
    private final MainActivity activity;
    PopupCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
        AppPreferences.getInstance().edit().putBoolean(AppPreferences.KEY_COUNTRY_POPUP, false).apply();
    }
}
