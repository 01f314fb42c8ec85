package com.fentedex.news.newsdetail;

final class HideAfterDelayRunnable implements Runnable {
    private final NewsDetailActivity.DetailWebChromeClient arg$1;

    @Override // java.lang.Runnable
    public final void run() {
        // Queued by RevealContentRunnable to run 5000 ms after the content is revealed.
        this.arg$1.activity.loadRelatedArticles();
    }

    HideAfterDelayRunnable(NewsDetailActivity.DetailWebChromeClient client) {
        this.arg$1 = client;
    }
}
