/*
 * Ends the web view's loading state. It hides the progress bar, shows the bottom comment bar,
 * removes the container padding and hides the reader-mode stub if one exists.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

import com.fentedex.news.util.ThreadUtil;

final class RevealContentRunnable implements Runnable {
    private final NewsDetailActivity.DetailWebChromeClient client;

    @Override
    public final void run() {
        client.activity.webProgressBar.setVisibility(View.GONE);
        client.activity.bottomCommentView.setVisibility(View.VISIBLE);
        client.activity.webContainer.setPadding(0, 0, 0, 0);
        if (client.activity.readerModeStubView != null) {
            client.activity.readerModeStubView.setVisibility(View.GONE);
        }
        // Loading of related content is deferred by 5000 ms through LoadRelatedRunnable.
        ThreadUtil.postDelayed(new LoadRelatedRunnable(client), 5000);
    }

    RevealContentRunnable(NewsDetailActivity.DetailWebChromeClient client) {
        this.client = client;
    }
}
