package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.BaseData;

/**
 * "Your area changed" hint row of the local channel; its text is in the layout.
 */
public final class AreaWarningHolder extends ArticleViewHolder<BaseData> {
    public AreaWarningHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
