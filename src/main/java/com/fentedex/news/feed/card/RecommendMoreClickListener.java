/*
 * Forwards a click on the card's more button to RecommendHolder.openFollowScreen, which picks the
 * screen to open.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class RecommendMoreClickListener implements View.OnClickListener {

    private final RecommendHolder holder;

    RecommendMoreClickListener(RecommendHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.openFollowScreen();
    }
}
