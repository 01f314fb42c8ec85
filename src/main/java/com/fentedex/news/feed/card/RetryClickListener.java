/*
 * Forwards a tap on the load-more footer to its holder's retryLoad, which requests the next page
 * again.
 */
package com.fentedex.news.feed.card;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final LoadMoreViewHolder holder;

    RetryClickListener(LoadMoreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.retryLoad();
    }
}
