/*
 * Single-picture card whose cover is the special coverage's first thumbnail.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.google.android.gms.common.util.CollectionUtils;

/**
 * Special-topic card: the text card with the topic's first thumbnail.
 */
public final class SpecialTopicHolder extends SinglePicHolder {
    public SpecialTopicHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected String coverUrl(ListArticle article) {
        // With no specialCoverageVO or an empty thumbnail list it falls back to the article's
        // first picture, and then to null.
        return article.specialCoverageVO == null || CollectionUtils.isEmpty(article.specialCoverageVO.getThumbnails())
                ? super.coverUrl(article) : article.specialCoverageVO.getThumbnails().get(0);
    }
}
