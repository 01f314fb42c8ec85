/*
 * Opens the details screen for the tapped match, passing the Match itself and the activity of the
 * fragment held by the row's adapter.
 */
package com.fentedex.news.football.adapter;

import android.view.View;

import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;

final class MatchClickListener implements View.OnClickListener {
    private final MatchAdapter.MatchViewHolder holder;
    private final Match match;

    MatchClickListener(MatchAdapter.MatchViewHolder holder, Match match) {
        this.holder = holder;
        this.match = match;
    }

    @Override
    public void onClick(View view) {
        MatchDetailsActivity.start(holder.adapter.fragment.getActivity(),match);
    }
}
