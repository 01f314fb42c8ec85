package com.fentedex.news.newsdetail;

final class RetryRunnable implements java.lang.Runnable {

    private final NewsDetailActivity activity;

    RetryRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only shows the activity's loading view.
     */
    public final void run() {
        activity.loadingView.show();
    }
}
