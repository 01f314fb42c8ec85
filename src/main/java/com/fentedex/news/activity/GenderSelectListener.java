package com.fentedex.news.activity;

import com.fentedex.news.widget.OptionListView;

/**
 * The gender step: the gender is asked but not kept, so the selection that skip saves stays the
 * interests saved by next.
 */
final class GenderSelectListener implements OptionListView.SelectListener {
    GenderSelectListener(InterestsSettingActivity activity) {
    }

    @Override
    public void onSelect(String item, boolean selected) {
    }
}
