/*
 * Opens the author page for this article's source when the view is clicked. It passes the activity
 * as the context and the source's authorId.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;

final class AuthorClickListener implements View.OnClickListener {
    private final NewsDetailActivity activity;
    private final ArticleSource source;

    AuthorClickListener(NewsDetailActivity activity, ArticleSource source) {
        this.activity = activity;
        this.source = source;
    }

    public final void onClick(View view) {
        ArticleAuthorActivity.start(this.activity, this.source.authorId);
    }
}
