package com.fentedex.news.activity;

import com.fentedex.news.widget.OptionListView;

/**
 * The gender step: the checked gender becomes the selection that skip saves.
 */
final class GenderSelectListener implements OptionListView.SelectListener {
    private final InterestsSettingActivity activity;

    GenderSelectListener(InterestsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String item, boolean selected) {
        activity.selectedItems = selected ? item : "";
    }
}
