/*
 * Reloads the article when the retry view is clicked.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final NewsDetailActivity activity;

    RetryClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.loadArticle();
    }
}
