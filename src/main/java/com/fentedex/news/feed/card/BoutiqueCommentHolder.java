package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;

/**
 * Featured-comment card of the feed (an article row): the publisher's name, the text and the like
 * count, drawn as a comment row; a tap opens the article.
 */
public final class BoutiqueCommentHolder extends CommentHolder {
    public BoutiqueCommentHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void bindData() {
        final ListArticle article = (ListArticle) item;
        bindRow(article.publisher != null ? article.publisher.name : null, getTitle(article), String.valueOf(article.likeNum));
        itemView.setOnClickListener(v -> openDetail(article));
    }
}
