/*
 * Gives the detail WebView its content height when that is less than the scroll container's
 * height. Otherwise it posts the fallback sizing.
 */
package com.fentedex.news.newsdetail;

import android.view.ViewGroup;

final class WebViewHeightRunnable implements Runnable {
    private final WebViewCallback callback;
    private final float height;

    WebViewHeightRunnable(WebViewCallback callback, float height) {
        this.callback = callback;
        this.height = height;
    }

    public final void run() {
        // Example: 900.7px of content in a 1600px container sets 900px after truncation. 2400px of
        // content posts the fallback, which uses the refresh layout's height.
        if (height < callback.activity.scrollContainer.getHeight()) {
            ViewGroup.LayoutParams layoutParams = callback.activity.detailsWebView.getLayoutParams();
            layoutParams.height = (int) height;
            callback.activity.detailsWebView.setLayoutParams(layoutParams);
            return;
        }
        callback.activity.refreshLayout.post(new WebViewFallbackHeightRunnable(callback));
    }
}
