/*
 * A Runnable that, when run, reaches the detail activity through the web chrome client it holds
 * and calls loadRelatedArticles on that activity.
 */
package com.fentedex.news.newsdetail;

final class LoadRelatedRunnable implements Runnable {
    private final NewsDetailActivity.DetailWebChromeClient client;

    @Override
    public final void run() {
        this.client.activity.loadRelatedArticles();
    }

    LoadRelatedRunnable(NewsDetailActivity.DetailWebChromeClient client) {
        this.client = client;
    }
}
