/*
 * Forwards a click on the second match row to MatchesHolder.openSecondMatch, with the match
 * captured when the row was bound.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.football.data.Match;

final class SecondMatchClickListener implements View.OnClickListener {

    private final MatchesHolder holder;
    private final Match match;

    SecondMatchClickListener(MatchesHolder holder, Match match) {
        this.holder = holder;
        this.match = match;
    }

    @Override
    public final void onClick(View v) {
        holder.openSecondMatch(match);
    }
}
