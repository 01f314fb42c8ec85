/*
 * Forwards a tap on the article body to the holder's onBodyClick, which opens the detail and dims
 * the card.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class BodyClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    BodyClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.onBodyClick(article);
    }
}
