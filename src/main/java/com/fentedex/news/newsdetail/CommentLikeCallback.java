/*
 * Applies a comment like or unlike to the list only after the server confirms it. On a successful
 * response whose body result is 100, it flips the comment's like flag and count from the state
 * before the tap. It then refreshes the tapped row and updates one other row that holds the same
 * comment id. A failed or cancelled call leaves the list as it was.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CommentLikeCallback implements Callback<CircleBaseResponse> {
    final NewsDetailAdapter.CommentHolder holder;
    final Comment comment;
    final boolean wasLiked;

    CommentLikeCallback(NewsDetailAdapter.CommentHolder holder, Comment comment, boolean wasLiked) {
        this.holder = holder;
        this.comment = comment;
        this.wasLiked = wasLiked;
    }

    public final void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        // Nothing is updated if the activity is finishing, the call was cancelled, the body is
        // missing, or its result is not 100.
        if (!this.holder.adapter.activity.isFinishing() && !call.isCanceled() &&
                response.isSuccessful() &&
                response.body() != null &&
                response.body().result == 100) {
            // likeCount is stored as a string and must hold a decimal integer for Integer.valueOf.
            // Example: "5" with wasLiked true becomes "4" and like becomes "0"; with wasLiked
            // false it becomes "6" and like "1".
            int count = Integer.valueOf(this.comment.likeCount);
            if (this.wasLiked) {
                count--;
            } else {
                count++;
            }
            String countStr = String.valueOf(count);
            String likeStr = this.wasLiked ? "0" : "1";
            this.comment.likeCount = countStr;
            this.comment.like = likeStr;

            this.holder.adapter.notifyItemChanged(this.holder.getAdapterPosition());

            // the same comment may appear again further down the list; keep it in sync
            for (int i = 2; i < this.holder.adapter.items.size(); i++) {
                // The scan starts at index 2 and skips the tapped row. The return after the first
                // match means at most one other row is updated.
                if (i != this.holder.getAdapterPosition() &&
                        this.holder.adapter.items.get(i).data instanceof Comment) {
                    Comment comment = (Comment) this.holder.adapter.items.get(i).data;
                    if (comment != null && TextUtils.equals(comment.commentId, this.comment.commentId)) {
                        comment.likeCount = countStr;
                        comment.like = likeStr;
                        this.holder.adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * A failed request changes nothing, so the row keeps the like state it had before the tap.
     */
    public final void onFailure(Call<CircleBaseResponse> call, Throwable th) {
    }
}
