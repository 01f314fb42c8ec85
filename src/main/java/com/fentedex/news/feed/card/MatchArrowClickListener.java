/*
 * Forwards taps on the match card's arrow to the holder, which starts the match list screen.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class MatchArrowClickListener implements View.OnClickListener {
    private final FootballMatchViewHolder holder;

    MatchArrowClickListener(FootballMatchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openMatchListByArrow();
    }
}
