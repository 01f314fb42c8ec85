package com.fentedex.news.newsdetail;

import android.view.ViewGroup;

final class WebViewHeightRunnable implements Runnable {
    private final WebViewCallback callback;
    private final float height;

    WebViewHeightRunnable(WebViewCallback webViewCallback1, float height) {
        this.callback = webViewCallback1;
        this.height = height;
    }

    public final void run() {
        WebViewCallback callback = this.callback;
        float height = this.height;
        WebViewCallback webViewCallback2 = callback;
        // Content shorter than the scroll container sizes the web view to the content. Equal or
        // taller content uses the fallback height.
        if (height < ((float) webViewCallback2.activity.scrollContainer.getHeight())) {
            ViewGroup.LayoutParams layoutParams = webViewCallback2.activity.detailsWebView.getLayoutParams();
            // The cast drops the fraction, e.g. 412.7 becomes 412.
            layoutParams.height = (int) height;
            webViewCallback2.activity.detailsWebView.setLayoutParams(layoutParams);
            return;
        }
        // Posted so the refresh layout's height is read after pending layout work.
        callback.activity.refreshLayout.post(new WebViewFallbackHeightRunnable(callback));
    }
}
