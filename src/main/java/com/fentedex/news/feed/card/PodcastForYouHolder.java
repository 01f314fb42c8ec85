/*
 * Multi-picture card whose pictures are the follows' logos instead of the article's imgUrls.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Podcasts-for-you card: the logos of its first three podcasts.
 */
public final class PodcastForYouHolder extends MultiPicHolder {
    public PodcastForYouHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected List<String> pictureUrls(ListArticle article) {
        List<String> urls = new ArrayList<>();
        if (article.follows != null) {
            // Adds every follow's logo in list order, nulls included; a null follows list yields
            // an empty list.
            for (FollowLabelData podcast : article.follows) urls.add(podcast.logo);
        }
        return urls;
    }
}
