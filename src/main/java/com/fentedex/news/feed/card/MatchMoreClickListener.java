/*
 * Forwards taps on the card's More label to the holder, which starts the match list screen.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class MatchMoreClickListener implements View.OnClickListener {
    private final FootballMatchViewHolder holder;

    MatchMoreClickListener(FootballMatchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openMatchListByMore();
    }
}
