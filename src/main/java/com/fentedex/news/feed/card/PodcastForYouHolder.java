package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Feed card (see ArticleListAdapter for its view type and layout).
 */
public final class PodcastForYouHolder extends TextCardHolder {
    public PodcastForYouHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
