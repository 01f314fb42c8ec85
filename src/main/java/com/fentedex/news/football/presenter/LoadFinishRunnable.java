/*
 * Posted by loadMore when a page comes back empty and at most ten articles are listed; reports
 * error code 0.
 */
package com.fentedex.news.football.presenter;

import com.fentedex.news.feed.ArticleListContract;

final class LoadFinishRunnable implements Runnable {

    private final ArticleListContract.LoadMoreListener callback;
    LoadFinishRunnable(ArticleListContract.LoadMoreListener loadMoreListener) {
        callback = loadMoreListener;
    }

    @Override
    public final void run() {
        callback.onLoadError(0);
    }
}
