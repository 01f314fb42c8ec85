/*
 * Makes the whole like container act as the like button by calling performClick on it, so the
 * button's own click handling runs.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;

    LikeClickListener(ArticleCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.likeButton.performClick();
    }
}
