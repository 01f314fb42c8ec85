package com.fentedex.news.newsdetail;

final class ReloadConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity arg$1;

    @Override
    public final void accept(Object obj) {
        NewsDetailActivity newsDetailActivity = this.arg$1;
        // The flag must be cleared before updateReadMode, which applies the current value.
        newsDetailActivity.readerMode = false;
        newsDetailActivity.updateReadMode();
    }

    ReloadConsumer(NewsDetailActivity newsDetailActivity) {
        this.arg$1 = newsDetailActivity;
    }
}
