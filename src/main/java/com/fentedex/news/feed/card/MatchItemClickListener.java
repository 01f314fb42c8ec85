/*
 * Forwards taps on a match card to its holder, passing the Match captured when this listener was
 * built, so the detail screen opens for that match.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.football.data.Match;

final class MatchItemClickListener implements View.OnClickListener {
    private final FootballMatchViewHolder holder;
    private final Match matchVo;

    MatchItemClickListener(FootballMatchViewHolder holder, Match matchVo) {
        this.holder = holder;
        this.matchVo = matchVo;
    }

    @Override
    public void onClick(View v) {
        this.holder.openMatchDetail(matchVo);
    }
}
