/*
 * Multi-picture card whose pictures are the video covers instead of the article's imgUrls.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Short-video card: the covers of its first three videos.
 */
public final class VskitFeedHolder extends MultiPicHolder {
    public VskitFeedHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected List<String> pictureUrls(ListArticle article) {
        List<String> urls = new ArrayList<>();
        if (article.videos != null) {
            // Adds every video's coverUrl in list order, nulls included; a null videos list yields
            // an empty list.
            for (ListVideo video : article.videos) urls.add(video.coverUrl);
        }
        return urls;
    }
}
