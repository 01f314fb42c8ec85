/*
 * Sets the detail WebView's height to the refresh layout's height. WebViewHeightRunnable posts it
 * when the content is at least as tall as the scroll container.
 */
package com.fentedex.news.newsdetail;

import android.view.ViewGroup;

import com.fentedex.news.App;
import com.fentedex.news.util.DensityUtils;

final class WebViewFallbackHeightRunnable implements Runnable {
    private final WebViewCallback callback;

    WebViewFallbackHeightRunnable(WebViewCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        ViewGroup.LayoutParams layoutParams = callback.activity.detailsWebView.getLayoutParams();
        int height = callback.activity.refreshLayout.getHeight();
        // falls back to 800dp while the layout has not been measured yet
        layoutParams.height = height == 0 ? DensityUtils.dpToPx(App.instance, 800) : height;
        // Example: a refresh layout 1700px tall gives the WebView exactly 1700px, whatever the
        // content height.
        callback.activity.detailsWebView.setLayoutParams(layoutParams);
    }
}
