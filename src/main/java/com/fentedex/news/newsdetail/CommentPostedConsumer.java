/*
 * An RxJava consumer that ignores whatever value it receives and only uses its arrival to have
 * NewsDetailActivity call loadComments(true).
 */
package com.fentedex.news.newsdetail;

final class CommentPostedConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        this.newsDetailActivity.loadComments(true);
    }

    CommentPostedConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
