/*
 * Single-picture card whose cover is the first video's cover.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.google.android.gms.common.util.CollectionUtils;

/**
 * Video card: the text card with its video's cover.
 */
public final class VideoFeedHolder extends SinglePicHolder {
    public VideoFeedHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected String coverUrl(ListArticle article) {
        // A null or empty videos list falls back to the article's first picture; otherwise video
        // 0's coverUrl is used even if that is null.
        return CollectionUtils.isEmpty(article.videos) ? super.coverUrl(article) : article.videos.get(0).coverUrl;
    }
}
