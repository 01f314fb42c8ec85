/*
 * Binds a comment row's three text views. initView looks them up once. bindData casts item to
 * Comment and passes its nickname, text and like count to bindRow. Holders for other row types,
 * such as the featured-comment card, override bindData and call bindRow with their own values.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.transsnet.news.more.ng.R;

/**
 * One comment row: the commenter's name, the text and its like count.
 */
public class CommentHolder extends ArticleViewHolder<BaseData> {
    private TextView nameView;
    private TextView textView;
    private TextView likeView;

    public CommentHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        nameView = itemView.findViewById(R.id.tv_comment_name);
        textView = itemView.findViewById(R.id.tv_comment_text);
        likeView = itemView.findViewById(R.id.tv_comment_like);
    }

    @Override
    protected void bindData() {
        // The cast expects the presenter's row to be a Comment; any other row type throws
        // ClassCastException here unless bindData is overridden.
        Comment comment = (Comment) item;
        bindRow(comment.replyerNickName, comment.text, comment.likeCount);
    }

    /** Fills the row; the featured-comment card passes its article's fields. */
    protected final void bindRow(CharSequence name, CharSequence text, String likeCount) {
        nameView.setText(name);
        textView.setText(text);
        likeView.setText(likeCount);
    }
}
