package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.BaseData;

/**
 * "No comments yet" row under a special topic's articles; its text is in the layout.
 */
public final class CommentEmptyHolder extends ArticleViewHolder<BaseData> {
    public CommentEmptyHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
