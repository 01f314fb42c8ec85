/*
 * Forwards a tap on the author area to the holder's onAuthorClick, which picks the author page or
 * the article by source type.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class AuthorClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    AuthorClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.onAuthorClick(article);
    }
}
