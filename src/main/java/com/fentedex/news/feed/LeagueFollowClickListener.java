/*
 * Click listener that forwards a tap on a league icon to the holder's openLeague, with the bound
 * label data and its display name as the screen name.
 */
package com.fentedex.news.feed;

import android.view.View;

import com.fentedex.news.data.FollowLabelData;

final class LeagueFollowClickListener implements View.OnClickListener {

    private final FootballFollowAdapter.FollowItemViewHolder holder;
    private final FollowLabelData bean;
    private final String screenName;

    LeagueFollowClickListener(FootballFollowAdapter.FollowItemViewHolder holder, FollowLabelData bean, String screenName) {
        this.holder = holder;
        this.bean = bean;
        this.screenName = screenName;
    }

    @Override
    public void onClick(View view) {
        holder.openLeague(bean, screenName);
    }
}
