/*
 * Forwards a click on the view-more row to MatchesHolder.openMatchList, which opens the match
 * list.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class MoreMatchesClickListener implements View.OnClickListener {

    private final MatchesHolder holder;

    MoreMatchesClickListener(MatchesHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.openMatchList();
    }
}
