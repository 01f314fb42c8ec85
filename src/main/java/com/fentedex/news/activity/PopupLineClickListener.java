/*
 * Handler for the current-country row of the switch popup. It only dismisses menuPopup and clears
 * KEY_COUNTRY_POPUP, leaving the selected country unchanged.
 */
package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.util.prefs.AppPreferences;

final class PopupLineClickListener implements View.OnClickListener {
    private final MainActivity activity;
    PopupLineClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
        AppPreferences.getInstance().edit().putBoolean(AppPreferences.KEY_COUNTRY_POPUP, false).apply();
    }
}
