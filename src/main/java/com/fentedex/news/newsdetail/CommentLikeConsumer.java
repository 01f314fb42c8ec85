package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentDetailsLike;

final class CommentLikeConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity arg$1;

    @Override
    public final void accept(Object obj) {
        int i;
        Comment comment;
        NewsDetailActivity newsDetailActivity = this.arg$1;
        CommentDetailsLike commentDetailsLike = (CommentDetailsLike) obj;
        int i2 = 0;
        // Copies the like state from the event onto each list item holding a comment with the same
        // id, refreshing that row; updating stops after two matches.
        for (i = 0; i < newsDetailActivity.items.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so an event without a commentId
            // matches comments that also lack one.
            if ((newsDetailActivity.items.get(i).data instanceof Comment) && (comment = (Comment) newsDetailActivity.items.get(i).data) != null && TextUtils.equals(commentDetailsLike.comment.commentId, comment.commentId)) {
                comment.like = commentDetailsLike.comment.like;
                comment.likeCount = commentDetailsLike.comment.likeCount;
                newsDetailActivity.adapter.notifyItemChanged(i);
                i2++;
                // Stop once a second matching item has been updated.
                if (i2 > 1) {
                    return;
                }
            }
        }
    }

    CommentLikeConsumer(NewsDetailActivity newsDetailActivity) {
        this.arg$1 = newsDetailActivity;
    }
}
