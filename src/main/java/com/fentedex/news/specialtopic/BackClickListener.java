/*
 * Click handler that closes the given SpecialTopicSubListActivity; that activity sets it on its
 * back arrow.
 */
package com.fentedex.news.specialtopic;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final SpecialTopicSubListActivity activity;

    BackClickListener(SpecialTopicSubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
