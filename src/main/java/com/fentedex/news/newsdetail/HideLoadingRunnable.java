package com.fentedex.news.newsdetail;

final class HideLoadingRunnable implements Runnable {

    private final NewsDetailActivity activity;

    HideLoadingRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the activity's loading view once the article page is drawn.
     */
    public final void run() {
        activity.loadingView.hide();
    }
}
