package com.fentedex.news.newsdetail;

final class ReloadConsumer implements d.b.d.f_2 {
    private final NewsDetailActivity arg$1;

    @Override // d.b.d.f_2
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
