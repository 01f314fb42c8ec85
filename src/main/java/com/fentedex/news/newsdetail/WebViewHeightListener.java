/*
 * Forwards each WebView content-height change to the UI thread, where WebViewHeightRunnable
 * applies it to the layout params.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.base.BaseWebView;

final class WebViewHeightListener implements BaseWebView.OnHeightChangeListener {
    private final WebViewCallback callback;

    WebViewHeightListener(WebViewCallback callback) {
        this.callback = callback;
    }

    public final void onHeightChanged(float height) {
        callback.activity.runOnUiThread(new WebViewHeightRunnable(callback, height));
    }
}
