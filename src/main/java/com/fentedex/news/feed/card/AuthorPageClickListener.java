/*
 * Click listener for the follow button of an already followed author; it opens that author's page
 * through the holder.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class AuthorPageClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    AuthorPageClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.openAuthorPage(article);
    }
}
