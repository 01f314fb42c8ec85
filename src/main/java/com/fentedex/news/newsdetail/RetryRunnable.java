package com.fentedex.news.newsdetail;

final class RetryRunnable implements java.lang.Runnable {

    private final NewsDetailActivity activity;

    RetryRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the activity's loading view once the article page is drawn.
     */
    public final void run() {
        activity.loadingView.hide();
    }
}
