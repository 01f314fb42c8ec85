package com.fentedex.news.newsdetail.original;

import android.view.View;

import com.fentedex.news.data.OriginalCommentLoadResult;

import io.reactivex.functions.Consumer;

/** Shows the comment bar once the comments of the page have loaded. */
final class CommentLoadResultConsumer implements Consumer<OriginalCommentLoadResult> {
    private final OriginalCommentPageActivity activity;

    CommentLoadResultConsumer(OriginalCommentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(OriginalCommentLoadResult result) {
        activity.commentView.setVisibility(View.VISIBLE);
    }
}
