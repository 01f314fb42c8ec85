/*
 * Sets the detail WebView's height to the refresh layout's height. It runs as a posted task so the
 * layout has had a chance to be measured.
 */
package com.fentedex.news.newsdetail;

import android.view.ViewGroup;

import com.fentedex.news.util.DensityUtils;

final class ContentHeightRunnable implements Runnable {
    private final NewsDetailActivity activity;

    ContentHeightRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        NewsDetailActivity newsDetailActivity = this.activity;
        ViewGroup.LayoutParams layoutParams = newsDetailActivity.detailsWebView.getLayoutParams();
        // Example: a refresh layout 1920px tall gives the WebView 1920px, while a height of 0
        // gives 800dp converted to pixels.
        int height = newsDetailActivity.refreshLayout.getHeight();
        // falls back to 800dp while the layout has not been measured yet
        layoutParams.height = height == 0 ? DensityUtils.dpToPx(newsDetailActivity, 800) : height;
        newsDetailActivity.detailsWebView.setLayoutParams(layoutParams);
    }
}
