/*
 * Text-row card whose rows come from a RelatedArticlesData's articles instead of the
 * single-article default.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * Related-news block (RelatedArticlesData) under an article that was read.
 */
public final class RelatedNewsHolder extends TextCardHolder {
    public RelatedNewsHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected List<ListArticle> rows() {
        // The bound data must be a RelatedArticlesData, or this cast throws ClassCastException.
        return ((RelatedArticlesData) data).articles;
    }
}
