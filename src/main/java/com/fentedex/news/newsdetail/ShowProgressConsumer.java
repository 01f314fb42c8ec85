package com.fentedex.news.newsdetail;

final class ShowProgressConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity arg$1;

    @Override
    public final void accept(Object obj) {
        // The event payload is ignored; every emission reloads comments, passing true.
        this.arg$1.loadComments(true);
    }

    ShowProgressConsumer(NewsDetailActivity newsDetailActivity) {
        this.arg$1 = newsDetailActivity;
    }
}
