/*
 * Click listener that forwards a tap on the schedule icon to the holder's openMatchList with the
 * given screen name.
 */
package com.fentedex.news.feed;

import android.view.View;

final class MatchScheduleClickListener implements View.OnClickListener {

    private final FootballFollowAdapter.FollowItemViewHolder holder;
    private final String screenName;

    MatchScheduleClickListener(FootballFollowAdapter.FollowItemViewHolder holder, String screenName) {
        this.holder = holder;
        this.screenName = screenName;
    }

    @Override
    public void onClick(View view) {
        holder.openMatchList(screenName);
    }
}
