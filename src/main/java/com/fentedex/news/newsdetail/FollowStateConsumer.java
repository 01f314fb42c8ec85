package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.follow.event.FollowEvent;

final class FollowStateConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity activity;
    private final ArticleSource source;

    FollowStateConsumer(NewsDetailActivity newsDetailActivity1, ArticleSource source1) {
        this.activity = newsDetailActivity1;
        this.source = source1;
    }

    /**
     * Only follow events for this article's author apply. The model and the button change
     * together. With no button, neither changes.
     */
    public final void accept(Object followEventObj) {
        NewsDetailActivity newsDetailActivity = this.activity;
        ArticleSource articleSource = this.source;
        FollowEvent followEvent = (FollowEvent) followEventObj;
        if (TextUtils.equals(articleSource.authorId, followEvent.label.id) && newsDetailActivity.followButton != null) {
            newsDetailActivity.article.publisher.isFollow = followEvent.label.isFollowed();
            newsDetailActivity.followButton.setFollowed(followEvent.label.isFollowed());
        }
    }
}
