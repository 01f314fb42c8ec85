/*
 * Opens the league follow screen for a match's competition when its league name is tapped. It
 * reaches the hosting activity through the holder's adapter fragment.
 */
package com.fentedex.news.football.adapter;

import android.view.View;

import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.data.Match;

final class LeagueClickListener implements View.OnClickListener {
    private final MatchAdapter.MatchViewHolder holder;
    private final Match match;

    LeagueClickListener(MatchAdapter.MatchViewHolder holder, Match match) {
        this.holder = holder;
        this.match = match;
    }

    @Override
    public void onClick(View v) {
        LeagueFollowLableActivity.start(holder.adapter.fragment.getActivity(), match.getCompetitionFollowId());
    }
}
