/*
 * Opens the replies sheet for a comment when clicked. It passes the row's adapter position, read
 * at click time, along with the article id, the comment id and its reply count, and then false and
 * an empty string.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

import com.fentedex.news.data.Comment;
import com.fentedex.news.fragment.RepliesFragment;

final class ReplyClickListener implements View.OnClickListener {
    final NewsDetailAdapter.CommentHolder holder;
    final Comment comment;

    ReplyClickListener(NewsDetailAdapter.CommentHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    public final void onClick(View view) {
        RepliesFragment.newInstance(
                this.holder.getAdapterPosition(),
                this.holder.adapter.articleId,
                this.comment.commentId,
                this.comment.replyCnt,
                false,
                ""
        ).show(this.holder.adapter.activity.getSupportFragmentManager(), "TAG_ARTICLE");
    }
}
