/*
 * Ends the interests flow from the title bar. It saves whatever selectedItems holds, which after
 * the Next step is the comma-joined interest string, turns loading off and finishes the activity.
 */
package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.interest.InterestPrefs;

final class InterestsSkipClickListener implements View.OnClickListener {
    private final InterestsSettingActivity settingActivity;
    InterestsSkipClickListener(InterestsSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        InterestPrefs.saveInterests(settingActivity.selectedItems);
        settingActivity.setLoading(false);
        settingActivity.finish();
    }
}
