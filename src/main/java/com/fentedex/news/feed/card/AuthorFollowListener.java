/*
 * Follow listener installed only for unfollowed authors; a follow tap calls the holder's
 * followAuthor with the article bound at creation.
 */
package com.fentedex.news.feed.card;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.FollowButton;

final class AuthorFollowListener implements FollowButton.FollowListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    AuthorFollowListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onFollowClick(FollowButton button) {
        holder.followAuthor(article);
    }
}
