package com.fentedex.news.newsdetail;

final class HideAfterDelayRunnable implements Runnable {
    private final NewsDetailActivity.DetailWebChromeClient arg$1;

    @Override // java.lang.Runnable
    public final void run() {
        // Queued by RevealContentRunnable to run 5000 ms after the content is revealed.
        NewsDetailActivity.access$21900(this.arg$1.activity);
    }

    HideAfterDelayRunnable(NewsDetailActivity.DetailWebChromeClient client) {
        this.arg$1 = client;
    }
}
