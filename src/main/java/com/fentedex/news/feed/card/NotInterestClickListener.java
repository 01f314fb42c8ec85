/*
 * Forwards a tap on the not-interested icon to the holder, which opens the report screen and logs
 * the action.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class NotInterestClickListener implements View.OnClickListener {
    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    NotInterestClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.onNotInterestClick(article);
    }
}
