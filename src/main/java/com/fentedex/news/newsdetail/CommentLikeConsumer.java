/*
 * Copies a comment's like flag and like count from a CommentDetailsLike event onto matching
 * comment rows in the activity's list, refreshing each changed row.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentDetailsLike;

final class CommentLikeConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        int i;
        Comment comment;
        CommentDetailsLike commentDetailsLike = (CommentDetailsLike) obj;
        int matches = 0;
        for (i = 0; i < newsDetailActivity.items.size(); i++) {
            // Rows match by commentId through TextUtils.equals, so two null ids also count as a
            // match. Rows holding other data types are skipped.
            if ((newsDetailActivity.items.get(i).data instanceof Comment) && (comment = (Comment) newsDetailActivity.items.get(i).data) != null && TextUtils.equals(commentDetailsLike.comment.commentId, comment.commentId)) {
                comment.like = commentDetailsLike.comment.like;
                comment.likeCount = commentDetailsLike.comment.likeCount;
                // Only the changed position is redrawn, not the whole list.
                newsDetailActivity.adapter.notifyItemChanged(i);
                matches++;
                // Stop once a second matching item has been updated.
                if (matches > 1) {
                    return;
                }
            }
        }
    }

    CommentLikeConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
