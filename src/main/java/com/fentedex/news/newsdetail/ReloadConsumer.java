/*
 * Turns reader mode off and reapplies the read mode each time the subscribed event fires, whatever
 * its payload.
 */
package com.fentedex.news.newsdetail;

final class ReloadConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        // The flag is cleared before updateReadMode runs.
        newsDetailActivity.readerMode = false;
        newsDetailActivity.updateReadMode();
    }

    ReloadConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
