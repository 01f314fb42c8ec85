/*
 * Reports a load-more error to the given listener when run, passing 0 as the string resource id.
 */
package com.fentedex.news.feed;

final class LoadMoreRunnable implements Runnable {
    private final ArticleListContract.LoadMoreListener callback;

    LoadMoreRunnable(ArticleListContract.LoadMoreListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onLoadError(0);
    }
}
