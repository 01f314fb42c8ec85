/*
 * Moves InterestsSettingActivity from the interest step to the gender step when Next is tapped. It
 * saves the chosen interests as one comma-joined string, logs a page event and rebuilds the page
 * for step 2. It then swaps the title bar and option list listeners to the skip and gender
 * handlers.
 */
package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.interest.InterestPrefs;
import com.transsnet.news.more.ng.R;

final class InterestsNextClickListener implements View.OnClickListener {
    private final InterestsSettingActivity settingActivity;
    InterestsNextClickListener(InterestsSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each interest is followed by a comma, so interests a and b give "a,b,", and an empty set
        // saves an empty string.
        StringBuilder builder = new StringBuilder();
        for (String interest : settingActivity.interests) {
            builder.append(interest);
            builder.append(",");
        }
        InterestPrefs.saveInterests(builder.toString());
        AnalyticsEvent.AnalyticsEventBuilder pageBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
        pageBuilder.source = "interests_gender_page";
        Analytics.track(pageBuilder.build());
        // The flag is set before resetPage so the page is rebuilt in the new state.
        settingActivity.genderStep = true;
        settingActivity.resetPage();
        settingActivity.titleBar.setContent(settingActivity.getString(R.string.customize));
        settingActivity.stepText.setText(settingActivity.getString(R.string.step_prefix, 2));
        settingActivity.skipView.setVisibility(View.GONE);
        settingActivity.optionList.setVisibility(View.VISIBLE);
        // The option list is filled from selectedItems before that field is overwritten with the
        // joined interests on the next line, so the list gets the value held before this tap.
        settingActivity.optionList.setItems(settingActivity.selectedItems);
        settingActivity.selectedItems = builder.toString();
        settingActivity.questionText.setText(R.string.what_is_your_gender);
        settingActivity.tipView.setVisibility(View.GONE);
        settingActivity.titleBar.setOnClickListener(new InterestsSkipClickListener(settingActivity));
        settingActivity.optionList.setSelectListener(new GenderSelectListener(settingActivity));
        settingActivity.setLoading(true);
    }
}
