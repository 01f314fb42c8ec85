/*
 * Keeps the detail page's follow button and the publisher's isFollow flag in step with follow
 * events published elsewhere in the app.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.follow.event.FollowEvent;

final class FollowStateConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity activity;
    private final ArticleSource source;

    FollowStateConsumer(NewsDetailActivity activity, ArticleSource source) {
        this.activity = activity;
        this.source = source;
    }

    public final void accept(Object followEventObj) {
        FollowEvent followEvent = (FollowEvent) followEventObj;
        // Only events for this source's author are applied, and nothing changes before the follow
        // button exists. The cast assumes every item is a FollowEvent.
        if (TextUtils.equals(source.authorId, followEvent.label.id) && activity.followButton != null) {
            activity.article.publisher.isFollow = followEvent.label.isFollowed();
            activity.followButton.setFollowed(followEvent.label.isFollowed());
        }
    }
}
